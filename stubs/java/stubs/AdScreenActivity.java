package stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

/**
 * Stand-in for an ad network's full-screen ad, which is not rebuilt here: a plain screen naming
 * the ad unit, with one button that closes it. Closing it (button or back) reports to the caller.
 */
public class AdScreenActivity extends Activity {

    private static Runnable onClosed;

    public static void show(Context context, String adUnit, Runnable closed) {
        onClosed = closed;
        context.startActivity(new Intent(context, AdScreenActivity.class)
                .putExtra("adUnit", adUnit)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button close = new Button(this);
        close.setText("Ad " + getIntent().getStringExtra("adUnit") + " - Close");
        close.setOnClickListener(view -> finish());
        setContentView(close);
    }

    @Override
    public void finish() {
        super.finish();
        Runnable closed = onClosed;
        onClosed = null;
        if (closed != null) {
            closed.run();
        }
    }
}
