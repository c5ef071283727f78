package tw.zenbelix.thsr.shuttlebus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Splash activity that shows the intro layout, then opens the main menu and finishes itself so
 * Back from the menu does not return here.
 */
public class THSR_SBus extends Activity {
    /**
     * initInfo_Thread,it's for initial the informations
     * when the program start
     */
    initInfo_Thread initInfo;

    /**
     * for initInfo_Thread to write out message
     */
    handleMessage hMsg;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);
        // initial
        hMsg= new handleMessage();
        initInfo = new initInfo_Thread();
        // The runnable is posted to this handler, so it runs on the main thread; its 500 ms sleep
        // comes on top of the 1000 ms delay, giving about 1.5 s of splash before the switch.
        hMsg.postDelayed(initInfo, 1000);
    }

    @Override
    public void onDestroy() {
        // Back during the intro closes the splash; drop the pending switch so the menu stays closed.
        hMsg.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public class handleMessage extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only what == 1 triggers the switch; any other message code is ignored.
                    Intent intent = new Intent(THSR_SBus.this, THSR_SBusMain.class);
                    THSR_SBus.this.startActivity(intent);
                    // Finishing here removes the splash from the back stack.
                    THSR_SBus.this.finish();
                    break;
            }
        }
    }

    /**
     * initInfo_Thread,it's for initial the informations
     * when the program start
     */
    public class initInfo_Thread implements Runnable {
        @Override
        public void run() {
            try {
                // This sleep blocks the main thread, because run() is called through postDelayed
                // on the handler rather than on a new thread.
                Thread.sleep(500);
                Message msg = new Message();
                msg.what = 1;
                hMsg.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
