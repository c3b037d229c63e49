// Stand-in for tr.xip.errorview.ErrorView (the served errorview has another API): a message and
// a retry button that calls the RetryListener.
package tr.xip.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ErrorView extends LinearLayout {

    public interface RetryListener {
        void onRetry();
    }

    private RetryListener retryListener;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The texts are fixed here and the layout attributes are not read for them, while the
        // library's view takes its texts from its styled attributes.
        TextView message = new TextView(context);
        message.setText("تعذر تحميل المعطيات");
        addView(message);
        Button retry = new Button(context);
        retry.setText("إعادة المحاولة");
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        addView(retry);
    }

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }
}
