/*
 * Runnable that holds a token and passes it to the callback's onSuccess method when run.
 */
package cn.zenbedex.captchalib.task;

public final class SetTokenTask implements Runnable {
    public final String token;
    public final HttpUtil.Callback2 entry;

    public SetTokenTask(final HttpUtil.Callback2 entry, final String token) {
        this.entry = entry;
        this.token = token;
    }

    @Override
    public void run() {
        entry.onSuccess(token);
    }
}
