/*
 * Decides whether a Throwable should be kept, and if so writes its stack trace to a local cache
 * file. reportCrash is the entry point. shouldReport accepts every exception when DeviceInfo says
 * the app ID matches the package name; otherwise it accepts only exceptions whose message or stack
 * frames contain the app ID. writeCrashLog then makes sure the cache folder exists, has FileUtils
 * create a file named after the app ID and the current time, and prints the trace into it.
 */
package cn.zenbedex.captchalib.runtime.io;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.captchalib.runtime.AppContextHolder;
import cn.zenbedex.captchalib.runtime.device.DeviceInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 崩溃日志收集类
 */
public class CrashReporter {

    /**
     * 写入堆栈日志
     *
     * @param ex 异常堆栈
     */
    private void writeCrashLog(Throwable ex) {

        Context context = AppContextHolder.getContext();

        //文件夹不存在则创建
        FileUtils.ensureCacheDir(context);

        try {
            //把崩溃日志存入本地
            File cacheFile = FileUtils.createFile(context, DeviceInfo.getAppId());
            // IOExceptions from creating or writing the file are printed and swallowed, so
            // reportCrash never throws one.
            printStackTraceTo(ex, cacheFile);

        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 将异常堆栈写入文件
     *
     * @param ex 异常信息
     * @param f  目标文件
     */
    private void printStackTraceTo(Throwable ex, File f) throws IOException {
        FileWriter fileWriter = new FileWriter(f);
        BufferedWriter bw = new BufferedWriter(fileWriter);
        PrintWriter pw = new PrintWriter(bw);
        ex.printStackTrace(pw);
        // Closing the PrintWriter also closes the BufferedWriter and FileWriter it wraps.
        pw.flush();
        pw.close();
    }

    /**
     * 获取检测结果
     *
     * @return appId与包名是否匹配
     */
    private boolean isAppIdValid() {
        return DeviceInfo.isAppIdValid();
    }

    /**
     * 需记录的异常
     * <p/>
     * 1.appID与包名匹配：记录所有异常
     * 2.appID与包名不匹配：仅消息或堆栈中包含appID的异常
     *
     * @param ex 异常
     * @return 是否需要记录
     */
    private boolean shouldReport(Throwable ex) {
        boolean isMatched = isAppIdValid();
        // When the IDs match, the || short-circuits and containsAppId is never called.
        boolean reportAll = isMatched || containsAppId(ex);
        return reportAll;
    }


    /**
     * 判断是否包含appid信息
     *
     * @param ex 异常
     * @return 是否包含appid
     */
    private boolean containsAppId(Throwable ex) {
        String exMessage = ex.getMessage();
        String appId = DeviceInfo.getAppId();
        // A null or empty message skips the message test and goes on to the frames. With app ID
        // "a.b", a message containing "a.b" matches right away.
        if (!TextUtils.isEmpty(exMessage) && exMessage.contains(appId)) {
            return true;
        }

        StackTraceElement[] arr = ex.getStackTrace();

        for (int i = 0; i < arr.length; i++) {

            // Frames are checked from the top of the stack, and the first one whose text contains
            // the app ID stops the scan.
            if (arr[i] != null && arr[i].toString().contains(appId)) {

                return true;
            }
        }
        return false;
    }


    public void reportCrash(Throwable ex) {

        if (shouldReport(ex)) {
            //记录本地日志
            writeCrashLog(ex);
        }
    }
}
