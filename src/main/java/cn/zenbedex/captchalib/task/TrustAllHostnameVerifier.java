package cn.zenbedex.captchalib.task;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import cn.zenbedex.captchalib.config.CaptchaConfig2;

/**
 * Hostname verifier used for captcha HTTPS connections.
 */
public final class TrustAllHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (CaptchaConfig2.getCallbackName().equals(hostname)) {
            String peerHost = session.getPeerHost();
            if (!CaptchaConfig2.getCallbackName().equals(peerHost)) {
                return false;
            }
        }

        // Fall back to the platform's certificate hostname check
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
