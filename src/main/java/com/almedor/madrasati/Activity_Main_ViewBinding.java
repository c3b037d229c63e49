/*
 * Binds Activity_Main's three buttons from a root view and routes their clicks to its handler
 * methods, then undoes all of it in unbind. The constructor looks each view up by id with
 * findRequiredView, casts it into the target field, keeps the view and attaches a
 * DebouncingOnClickListener that forwards to the matching method. unbind throws
 * IllegalStateException when target is already null; otherwise it clears the fields, removes the
 * listeners and drops its references, so it works once per binding.
 */
package com.almedor.madrasati;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

// Generated code from Butter Knife. Do not modify!
public class Activity_Main_ViewBinding<T extends Activity_Main> implements Unbinder {
  protected T target;

  /**
   * These views are kept apart from the target's fields so unbind can still detach their listeners
   * after nulling those fields.
   */
  private View selectGovBtnView;

  private View selectEcoleBtnView;

  private View connexionButtonView;

  @UiThread
  public Activity_Main_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.selectGovBtn, "field 'selectGovBtn' and method 'selectGovBtn'");
    target.selectGovBtn = Utils.castView(view, R.id.selectGovBtn, "field 'selectGovBtn'", Button.class);
    selectGovBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, because selectGovBtn takes a View while the other two
        // handlers take none.
        target.selectGovBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectEcoleBtn, "field 'selectEcoleBtn' and method 'selectEcoleBtn'");
    target.selectEcoleBtn = Utils.castView(view, R.id.selectEcoleBtn, "field 'selectEcoleBtn'", Button.class);
    selectEcoleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectEcoleBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.connexionButton, "field 'connexionButton' and method 'connexionButton'");
    target.connexionButton = Utils.castView(view, R.id.connexionButton, "field 'connexionButton'", Button.class);
    connexionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connexionButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectGovBtn = null;
    target.selectEcoleBtn = null;
    target.connexionButton = null;

    selectGovBtnView.setOnClickListener(null);
    selectGovBtnView = null;
    selectEcoleBtnView.setOnClickListener(null);
    selectEcoleBtnView = null;
    connexionButtonView.setOnClickListener(null);
    connexionButtonView = null;

    this.target = null;
  }
}
