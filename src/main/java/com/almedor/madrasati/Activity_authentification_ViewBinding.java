/*
 * Binds Activity_authentification's two text fields and three buttons from a root view and routes
 * the buttons' clicks to checkParent, checkEleve and connect. The text fields are looked up and
 * cast in one step because they take no listener. Each button's view is also kept so unbind can
 * detach its DebouncingOnClickListener. unbind throws IllegalStateException when target is already
 * null; otherwise it nulls every bound field, removes the three listeners and drops target, so it
 * works only once per binding.
 */
package com.almedor.madrasati;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

// Generated code from Butter Knife. Do not modify!
public class Activity_authentification_ViewBinding<T extends Activity_authentification> implements Unbinder {
  protected T target;

  private View checkParentView;

  private View checkEleveView;

  private View connexionButtonView;

  @UiThread
  public Activity_authentification_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.editPrenom = Utils.findRequiredViewAsType(source, R.id.editPrenom, "field 'editPrenom'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.editPassword, "field 'editPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.checkParent, "field 'checkParent' and method 'checkParent'");
    target.checkParent = Utils.castView(view, R.id.checkParent, "field 'checkParent'", Button.class);
    checkParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkParent();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkEleve, "field 'checkEleve' and method 'checkEleve'");
    target.checkEleve = Utils.castView(view, R.id.checkEleve, "field 'checkEleve'", Button.class);
    checkEleveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkEleve();
      }
    });
    // The handler for this button is connect, not a method named after the field, so the message
    // given to findRequiredView names both.
    view = Utils.findRequiredView(source, R.id.connexionButton, "field 'connexionButton' and method 'connect'");
    target.connexionButton = Utils.castView(view, R.id.connexionButton, "field 'connexionButton'", Button.class);
    connexionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connect();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and fails here, before touching any view or field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editPrenom = null;
    target.editPassword = null;
    target.checkParent = null;
    target.checkEleve = null;
    target.connexionButton = null;

    checkParentView.setOnClickListener(null);
    checkParentView = null;
    checkEleveView.setOnClickListener(null);
    checkEleveView = null;
    connexionButtonView.setOnClickListener(null);
    connexionButtonView = null;

    this.target = null;
  }
}
