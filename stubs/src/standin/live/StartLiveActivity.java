// Stand-in for the start-live screen (live://), which the first commit does not hold: going live
// needs a camera and a streaming server, neither of which can be had here. It only says so.
package standin.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class StartLiveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("开播需要摄像头和推流服务器，此处不可用");
        setContentView(text);
    }
}
