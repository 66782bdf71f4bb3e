/*
 * Records microphone audio as 8000 Hz mono 16-bit PCM and streams it over a
 * RecordWebSocketConnection. onBind starts the "sendAudio" HandlerThread and its
 * AudioRecordHandler. A bound client then calls start with a connection, which builds the
 * AudioRecord and posts SND_BYTE, so the blocking read-and-send loop runs on that thread. The loop
 * ends when stopRecording or onDestroy clears isRecording, and then the recorder is stopped and
 * released. start uses the handler made in onBind, so it must follow a bind.
 */
package com.jallatec.hdxw.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.jallatec.hdxw.common.Logger;

import java.util.Arrays;

public class RecordService extends Service {
    private String stype = ".pcm";
    private AudioRecord audioRecord;
    // 配置，只允许MONO的录音格式
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int channelConfig1 = AudioFormat.CHANNEL_OUT_MONO;
    // 配置，只允许16位的录音格式
    private int encodingConfig = AudioFormat.ENCODING_PCM_16BIT;
    // 配置，当前设置为标准通话音频采样率
    private int sampleRate = 8000;
    /**
     * Volatile, so the recording loop sees stopRecording's write from another thread.
     */
    private volatile boolean isRecording = true;
    private RecordWebSocketConnection socketConnection;
    private int bufferSize;
    // 录音缓冲区为最小缓冲区大小的倍数
    private static final int RECORD_AUDIO_BUFFER_TIMES = 1;
    private Handler handler;
    private HandlerThread mHandlerThread = new HandlerThread("sendAudio");

    @Override
    public void onDestroy() {
        Logger.e("服务销毁");
        // A recording in progress ends; the thread quits after the loop has released the recorder.
        isRecording = false;
        mHandlerThread.quitSafely();
        super.onDestroy();
    }

    private boolean isConnectIsNormal() {
        boolean result = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            result = true;
            Logger.e("当前网络名称：" + activeNetInfo.getTypeName());
        } else {
            Logger.e("没有可用网络");
        }
        return result;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        initThreadHandler();
        return new CustomBinder();
    }

    public void start(RecordWebSocketConnection connection) {
        // Reset to true here so that a service whose recording was stopped can record again on the
        // next start.
        this.isRecording = true;
        this.socketConnection = connection;
        Logger.e("开始service");
        // The same bufferSize sizes both the recorder and the loop's read buffer, so each read
        // returns at most that many bytes.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, encodingConfig) * RECORD_AUDIO_BUFFER_TIMES;
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                channelConfig, encodingConfig, bufferSize);
        Logger.e("record 大小：" + bufferSize);
        //交给后台线程录音和发送
        Message message = Message.obtain();
        message.what = AudioRecordHandler.SND_BYTE;
        handler.sendMessage(message);
    }

    private void initThreadHandler() {

        mHandlerThread.start();
        handler = new AudioRecordHandler(mHandlerThread.getLooper());
    }

    /**
     * Each short becomes two bytes, high byte first: 0x1234 gives 0x12 then 0x34, so the result is
     * twice the input length.
     */
    public static byte[] toByteArray(short[] src) {
        int count = src.length;
        byte[] dest = new byte[count << 1];
        for (int i = 0; i < count; i++) {
            dest[i * 2] = (byte) (src[i] >> 8);
            dest[i * 2 + 1] = (byte) (src[i] >> 0);
        }
        return dest;
    }

    public void stopRecording() {
        Logger.e("结束录制。。。");
        // The flag is cleared only when a recorder exists, and the socket is closed in every case.
        // The loop exits after its current read returns.
        if (audioRecord != null) {
            isRecording = false;
        }
        socketConnection.close();
    }

    class AudioRecordHandler extends Handler {
        static final int SND_BYTE = 0;

        AudioRecordHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message aMsg) {
            switch (aMsg.what) {
                case SND_BYTE:
                    try {
                        //开启录音
                        audioRecord.startRecording();
                        int bufferSize1 = bufferSize;
                        byte[] bufferBytes = new byte[bufferSize1];

                        // Blocks on read each pass; only the bytes read are sent.
                        while (isRecording) {
                            // read returns the number of bytes read or a negative error code; on
                            // an error the pass is logged and the loop reads again.
                            int result = audioRecord.read(bufferBytes, 0, bufferSize1);
                            if (result == AudioRecord.ERROR_INVALID_OPERATION) {
                                Logger.e("录音失败 read() returned AudioRecord.ERROR_INVALID_OPERATION");
                            } else if (result == AudioRecord.ERROR_BAD_VALUE) {
                                Logger.e("录音失败 read() returned AudioRecord.ERROR_BAD_VALUE");
                            } else if (result == AudioRecord.ERROR_INVALID_OPERATION) {
                                Logger.e("录音失败 read() returned AudioRecord.ERROR_INVALID_OPERATION");
                            } else if (!socketConnection.isClosed()) {
                                try {
                                    socketConnection.send(Arrays.copyOf(bufferBytes, result));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.e(e.toString() + "连接为空，无法发送录音");
                                }
                            }
                        }
                        Logger.e("退出录音");
                        audioRecord.stop();
                        audioRecord.release();//记得释放，否则录音一次后就录不了了
                        // Cleared so that stopRecording's null check sees no active recorder.
                        audioRecord = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e(e.toString() + "退出录音失败");
                        // Released here too, or the microphone stays held and later recordings fail.
                        if (audioRecord != null) {
                            audioRecord.release();
                            audioRecord = null;
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Lets a client in the same process, such as MyServiceConnection, call the service object
     * directly instead of through IPC.
     */
    public class CustomBinder extends Binder {
        public RecordService getService() {
            return RecordService.this;
        }
    }
}
