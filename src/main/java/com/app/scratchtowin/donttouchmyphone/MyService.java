/*
 * Watches the accelerometer while armed and sounds an alarm on movement. onStartCommand loads the
 * tone selected in YourPreference and registers this service as an accelerometer listener.
 * onSensorChanged estimates how fast the combined reading changes and starts looping playback once
 * that rate passes SHAKE_THRESHOLD. onDestroy stops and releases the player and unregisters the
 * listener. DontTouchMainActivity starts and stops the service; binding is not supported.
 */
package com.app.scratchtowin.donttouchmyphone;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Button;
import android.widget.TextView;

import com.app.scratchtowin.R;

public class MyService extends Service implements SensorEventListener {


    private SensorManager sensorManager;
    private Sensor mysensor;
    /**
     * Compared against the scaled rate computed in onSensorChanged.
     */
    private static final int SHAKE_THRESHOLD=100;
    private float mAccel, mAccelCurrent, mAccelLast;
    MediaPlayer mediaPlayer;
    int audio_files[]= { R.raw.igi};
    Button button,button2;
    TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7; // Not used
    private int counter=0;
    YourPreference get_tone;
    int counter1=0;
    private long lastUpdate=0;
    /**
     * The previous processed sample. It starts at zero, so the first rate is taken against zeros.
     */
    float last_x,last_y,last_z;
    float speed;
    int tones[]={R.raw.tone1,R.raw.tone2,R.raw.tone3,R.raw.tone4,R.raw.tone5,R.raw.alarm,R.raw.igi};


    @Override
    public IBinder onBind(Intent intent) {
       return null;
    }

    @Override
    public int onStartCommand(Intent intent,int flags, int startId)

   {
      get_tone =  YourPreference.getInstance(this);
      // The stored "tone" index chooses one entry of tones, and a new player is created on each
      // start command, after the previous one is stopped and released.
      if (mediaPlayer != null) {
          mediaPlayer.stop();
          mediaPlayer.release();
      }
      mediaPlayer = MediaPlayer.create(this , tones[get_tone.get_tone("tone")]);  //The lock sound is set
       sensorManager=(SensorManager) getSystemService(Context.SENSOR_SERVICE);
       mysensor=sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
       // The Handler binds delivery to the thread that started the service.
       sensorManager.registerListener(this,mysensor,SensorManager.SENSOR_DELAY_UI,new Handler());
      // START_STICKY asks the system to restart the service if it is killed.
      return START_STICKY;

    }

    @Override
     public void onDestroy()
    {   mediaPlayer.stop();
        speed=0;
        sensorManager.unregisterListener(this);
        mediaPlayer.release();
        mediaPlayer=null;
        super.onDestroy();
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent)
    {   float x=sensorEvent.values[0];
        float y=sensorEvent.values[1];
        float z=sensorEvent.values[2];
        long curTime = System.currentTimeMillis();

        // Samples arriving within 100 ms of the last processed one are dropped.
        if((curTime - lastUpdate) > 100){
            counter++;
            long diffTime = (curTime - lastUpdate);
            lastUpdate = curTime;
            float tempX=x+y+z;
            float preX=last_x+last_y+last_z;
            // For example, the summed axes change by 1.5 over 120 ms: 1.5 / 120 × 10000 = 125,
            // which is above 100 and triggers the alarm. The same change over 150 ms gives exactly
            // 100, which does not.
            speed = (Math.abs(tempX-preX) / diffTime) * 10000;

                if( speed > SHAKE_THRESHOLD)
                {   if(mediaPlayer!=null)
                {   mediaPlayer.start();
                    // Looping playback has no stop here; only onDestroy ends the sound.
                    mediaPlayer.setLooping(true);}
                    speed=0;
                    counter1++;
                }

                // The previous sample is updated only for processed samples, so it always spans at
                // least 100 ms.
                last_x=x;
                last_y=y;
                last_z=z;
        }
    }

}
