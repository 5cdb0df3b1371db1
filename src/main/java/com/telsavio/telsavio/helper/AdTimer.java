/*
 * Runs a repeating countdown on a Handler, calling onTick at each step and onFinish once the total
 * is reached. start clears any earlier run through reset, then posts timerRunnable, which reposts
 * itself each step.
 */
package com.telsavio.telsavio.helper;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.listener.IAdShowListener;
import com.bribeza.storage.StorageLog;

/**
 * 定时器
 */

public class AdTimer {

  /**
   * A no-argument Handler uses the creating thread's Looper, so every callback runs on that
   * thread.
   */
  private Handler handler = new Handler();
  private Context context;
  private boolean running = false;
  private int totalTime;
  private int currentTimeCount = 0;
  private int updateTimerDuration;
  private AdTimerCallback callback;
  private IAdShowListener listener;

  public AdTimer(Context context) {
    this.context = context;
  }

  public void setRunning(boolean running) {
    this.running = running;
  }

  public void reset() {
    StorageLog.logInfo("adtimer", "resetTimer");
    handler.removeCallbacks(timerRunnable);
    currentTimeCount = 0;
    updateTimerDuration = 0;
    totalTime = 0;
    listener = null;
    callback = null;
  }

  /**
   * For start(3000, 1000): runs at 1s and 2s tick with 2000 and 3000, and the run at 3s calls
   * onFinish.
   */
  private Runnable timerRunnable = new Runnable() {
    @Override
    public void run() {
      StorageLog.logInfo("adtimer",
        "canRunning==" + running + ";;mCurrentTimeCount==" + currentTimeCount + ";;mUpdateTimerDuration==" + updateTimerDuration);
      // A run that sees false returns without reposting, so setting running true later does not
      // resume the chain.
      if (!running) return;
      if (currentTimeCount < totalTime) {
        currentTimeCount += updateTimerDuration;
        if (callback != null) {
          callback.onTick(context, currentTimeCount, listener, AdTimer.this);
        }
        handler.postDelayed(this, updateTimerDuration);
      } else {
        if (callback != null) {
          callback.onFinish(context, listener);
        }
      }
    }
  };

  public void start(int totalTime, int updateTimerDuration, AdTimerCallback callback,
                    IAdShowListener listener) {
    reset();
    this.running = true;
    this.currentTimeCount = updateTimerDuration;
    this.callback = callback;
    this.listener = listener;
    this.totalTime = totalTime;
    this.updateTimerDuration = updateTimerDuration;
    StorageLog.logInfo("adtimer", "startTimer");
    handler.postDelayed(timerRunnable, updateTimerDuration);
  }

  public interface AdTimerCallback {
    void onTick(@NonNull Context context, int currentTimeCount, IAdShowListener listener,
                AdTimer timer);

    void onFinish(@NonNull Context context, IAdShowListener listener);
  }
}
