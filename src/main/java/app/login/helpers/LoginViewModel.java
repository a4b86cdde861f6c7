/*
 * Runs the account screens: each public action sends one HttpClient request through
 * subscribeWithErrorHandling and reports back through a LiveData field, a message, or a callback
 * from the caller. Every action except fetchAuthUserConfig and checkAccount shares the
 * isInitialized() flag as a single in-flight guard, so only one of them can have a request pending
 * at a time. Results only lead to navigation and error messages once attachActivity has registered
 * its observers with the hosting activity. Successful responses also refresh the cached user,
 * password, phone number and teen time limit in UserPrefs.
 */
package app.login.helpers;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.AuthUserConfig;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.UserInfo;
import cc.zenrirex.network.request.LoginType;
import cc.zenrirex.network.request.UserCancelAccountRequest;
import cc.zenrirex.network.request.UserResetPasswordRequest;
import cc.zenrirex.redplay.MainActivity;
import cc.zenrirex.redplay.ui.login.InviteCodeActivity;
import cc.zenrirex.redplay.ui.login.SetPasswordActivity;
import cc.zenrirex.redplay.ui.login.ShareInviteCodeActivity;

import cn.jpush.android.api.JPushInterface;

import app.util.ToastUtil;
import app.util.AesCrypto;
import app.nav.UserPrefs;
import app.network.api.ApiCallback;
import app.ui.base.ApiRequestBase;
import app.teen.TeenagerViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class LoginViewModel extends ApiRequestBase {
    /**
     * Picks the branch the routing observer takes after login. It starts FALSE, and the observer
     * reads a null value as false as well.
     */
    public final MutableLiveData<Boolean> loginFlag = new MutableLiveData<>(Boolean.FALSE);
    /**
     * Set by each of the three login calls on success. The observer added in attachActivity turns
     * every new value into navigation.
     */
    public final MutableLiveData<UserInfo> userInfo = new MutableLiveData();
    public final MutableLiveData<Errors> errors = new MutableLiveData();
    /**
     * Receives the reply text from requestVerifyToken on success.
     */
    public final MutableLiveData<String> messages = new MutableLiveData<>();
    /**
     * Posted by fetchAuthUserConfig only after the teen limit and start time have been written to
     * UserPrefs.
     */
    public final MutableLiveData<AuthUserConfig> authConfig = new MutableLiveData();

    /**
     * Attached to the same context as this model in both attach paths.
     */
    public final TeenagerViewModel sessionHelper = new TeenagerViewModel();

    @Override
    public void attach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.attach(context);
        this.sessionHelper.attach(context);
    }

    @Override
    public void attachActivity(FragmentActivity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.attach(context);
        this.sessionHelper.attach(context);
        final FragmentActivity fragmentActivity = context;
        final LoginViewModel loginViewModel = this;
        this.userInfo.observe(fragmentActivity, new Observer<UserInfo>() {
            @Override
            public final void onChanged(UserInfo userInfo) {
                // Routing example: an invited user with a password, register true and loginFlag
                // null opens ShareInviteCodeActivity with FALSE and then finishes this activity.
                if (userInfo != null) {
                    // Users who are not invited go to InviteCodeActivity, and this activity stays
                    // open because finish() is only reached on the invited branch.
                    if (userInfo.getInvited()) {
                        // The push alias is the user id as text. It is set together with the
                        // cached profile before any screen is opened.
                        JPushInterface.setAlias(fragmentActivity, 1, String.valueOf(userInfo.getId()));
                        UserPrefs.setUserInfo(fragmentActivity, userInfo);
                        if (userInfo.getHasPassword()) {
                            // areEqual against true means a null register value counts as not
                            // registered.
                            if (Intrinsics.areEqual(userInfo.getRegister(), true)) {
                                Boolean flag = loginViewModel.loginFlag.getValue();
                                ShareInviteCodeActivity.Launcher.start(fragmentActivity, flag == null ? Boolean.FALSE : flag);
                            } else if (!Intrinsics.areEqual(loginViewModel.loginFlag.getValue(), true)) {
                                MainActivity.Launcher.start(fragmentActivity, false, "");
                            }
                        } else {
                            String phoneNumber = userInfo.getPhoneNumber();
                            Boolean flag = loginViewModel.loginFlag.getValue();
                            SetPasswordActivity.Launcher.start(fragmentActivity, phoneNumber, flag == null ? Boolean.FALSE : flag);
                        }
                        // Reached on every invited branch, including the one that launches
                        // nothing.
                        fragmentActivity.finish();
                    } else {
                        String phoneNumber = userInfo.getPhoneNumber();
                        Boolean flag = loginViewModel.loginFlag.getValue();
                        InviteCodeActivity.Companion.start(fragmentActivity, phoneNumber, flag == null ? Boolean.FALSE : flag);
                    }
                } else {
                    // A null publish navigates nowhere and only hands null to the cache.
                    UserPrefs.setUserInfo(fragmentActivity, userInfo);
                }
            }

        });
        this.errors.observe(fragmentActivity, new Observer<Errors>() {
            @Override
            public final void onChanged(Errors errors) {
                // A null Errors value is shown as a null message.
                loginViewModel.showMessage(errors == null ? null : errors.getResponseMessage());
            }

        });
        this.messages.observe(fragmentActivity, new Observer<String>() {
            @Override
            public final void onChanged(String message) {
            }

        });
    }

    public final MutableLiveData<AuthUserConfig> getAuthConfig() {
        return this.authConfig;
    }

    public final MutableLiveData<Errors> getErrors() {
        return this.errors;
    }

    public final MutableLiveData<UserInfo> getUserInfo() {
        return this.userInfo;
    }

    public final MutableLiveData<String> getMessages() {
        return this.messages;
    }

    public final MutableLiveData<Boolean> getLoginFlag() {
        return this.loginFlag;
    }

    public final void loginWithInviteCode(String phoneNumber, String inviteCode) {
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        Intrinsics.checkNotNullParameter(inviteCode, "inviteCode");
        // The flag is shared by every guarded action, so any pending request turns this call into
        // a silent no-op. Both callbacks clear the flag, which is what lets the next call go
        // through.
        if (this.isInitialized().get()) {
            return;
        }
        this.isInitialized().set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).loginWithInviteCode(phoneNumber, inviteCode), new ApiCallback<UserInfo>() {
            @Override
            public void onError(Errors errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                LoginViewModel.this.getErrors().setValue(errors);
                LoginViewModel.this.isInitialized().set(false);
            }

            @Override
            public void onNext(UserInfo info) {
                LoginViewModel.this.getUserInfo().setValue(info);
                LoginViewModel.this.isInitialized().set(false);
            }
        });
    }

    public final void loginWithCode(String phoneNumber, String verificationCode, String password) {
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        Intrinsics.checkNotNullParameter(verificationCode, "verificationCode");
        Intrinsics.checkNotNullParameter(password, "password");
        if (this.isInitialized().get()) {
            return;
        }
        this.isInitialized().set(true);
        // A code login sends the phone number, the code and the password, with a null token.
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).login(LoginType.CODE, phoneNumber, verificationCode, null, password), new ApiCallback<UserInfo>() {
            @Override
            public void onError(Errors errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                LoginViewModel.this.getErrors().setValue(errors);
                LoginViewModel.this.isInitialized().set(false);
            }

            @Override
            public void onNext(UserInfo info) {
                // Credentials are stored only on success, and before userInfo is published, so
                // they are already saved when the observer navigates away.
                UserPrefs.setSavePassword(LoginViewModel.this.getContextRef().get(), password);
                UserPrefs.setSavePhoneNumber(LoginViewModel.this.getContextRef().get(), phoneNumber);
                LoginViewModel.this.getUserInfo().setValue(info);
                LoginViewModel.this.isInitialized().set(false);
            }
        });
    }

    /** 掩码第 2、3 位置位时验证码、密码取空串 */
    public static void loginWithCode$default(LoginViewModel viewModel, String phoneNumber, String verificationCode, String password, int mask, Object marker) {
        // Bit 1 is never checked, so phoneNumber always passes through. For example, mask 4 keeps
        // the code and sends an empty password, and mask 6 blanks both.
        viewModel.loginWithCode(phoneNumber, (mask & 2) != 0 ? "" : verificationCode, (mask & 4) != 0 ? "" : password);
    }

    public final void loginWithShanyan(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        if (this.isInitialized().get()) {
            return;
        }
        this.isInitialized().set(true);
        // A one-key login sends only the token; phone number, code and password are null.
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).login(LoginType.SHANYAN, null, null, token, null), new ApiCallback<UserInfo>() {
            @Override
            public void onError(Errors errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                LoginViewModel.this.getErrors().setValue(errors);
                LoginViewModel.this.isInitialized().set(false);
            }

            @Override
            public void onNext(UserInfo info) {
                LoginViewModel.this.getUserInfo().setValue(info);
                LoginViewModel.this.isInitialized().set(false);
            }
        });
    }

    public final void requestVerifyToken(String phoneNumber, String blackBox, String zenbedexToken) {
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        Intrinsics.checkNotNullParameter(blackBox, "blackBox");
        Intrinsics.checkNotNullParameter(zenbedexToken, "zenbedexToken");
        if (this.isInitialized().get()) {
            return;
        }
        this.isInitialized().set(true);
        // On success, the returned text is published to messages; on failure, the error goes to
        // errors as in the login calls.
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).pushAuthCode(phoneNumber, blackBox, zenbedexToken), new ApiCallback<String>() {
            @Override
            public void onError(Errors errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                LoginViewModel.this.getErrors().setValue(errors);
                LoginViewModel.this.isInitialized().set(false);
            }

            @Override
            public void onNext(String message) {
                LoginViewModel.this.getMessages().setValue(message);
                LoginViewModel.this.isInitialized().set(false);
            }
        });
    }

    public final void fetchAuthUserConfig() {
        // Not guarded by the in-flight flag, so it can run alongside any other request. Failures
        // are dropped without a message, leaving the stored limits unchanged.
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).getAuthUserConfig(), new ApiCallback<AuthUserConfig>() {
            @Override
            public void onError(Errors errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
            }

            @Override
            public void onNext(AuthUserConfig config) {
                UserPrefs.setAuthUserConfig(LoginViewModel.this.getContextRef().get(), config);
                long timeLimit;
                // A missing config counts as no limit. For example, usageTime 0 stores limit 0 and
                // a start of 0, while usageTime 45 stores 45 and stamps the current epoch
                // milliseconds as the start.
                if (config == null) {
                    timeLimit = 0L;
                } else {
                    timeLimit = config.getUsageTime();
                }
                UserPrefs.setTeenageLimit(LoginViewModel.this.getContextRef().get(), timeLimit);
                // 有时长限制时记录开始时间，否则清零
                if (timeLimit > 0L) {
                    UserPrefs.setTeenageStartCount(LoginViewModel.this.getContextRef().get(), Calendar.getInstance().getTimeInMillis());
                } else {
                    UserPrefs.setTeenageStartCount(LoginViewModel.this.getContextRef().get(), 0L);
                }
                // postValue queues delivery to the main thread instead of dispatching right away
                // as setValue does.
                LoginViewModel.this.getAuthConfig().postValue(config);
            }
        });
    }

    public final void verifyPhoneCode(String code, String phoneNumber, Function0<Unit> other) {
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        if (this.isInitialized().get()) {
            return;
        }
        this.isInitialized().set(true);
        // The server call is changePhone with the code and the new number. Errors go to
        // showMessage and clear the flag first.
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).changePhone(code, phoneNumber), new ApiCallback<Object>() {
            @Override
            public void onError(Errors errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                LoginViewModel.this.isInitialized().set(false);
                LoginViewModel.this.showMessage(errors.getResponseMessage());
            }

            @Override
            public void onNext(Object value) {
                // The cached profile is changed only if one exists. The flag is cleared and the
                // callback runs either way.
                UserInfo info = UserPrefs.getUserInfo(LoginViewModel.this.getContextRef().get());
                if (info != null) {
                    // The new number is stored encrypted through AesCrypto, together with the code
                    // that confirmed it.
                    info.setPhoneNumber(AesCrypto.instance.encryptAes(phoneNumber, "YOUR_AES_KEY"));
                    info.setCode(code);
                    UserPrefs.setUserInfo(LoginViewModel.this.getContextRef().get(), info);
                }
                LoginViewModel.this.isInitialized().set(false);
                // other is not null-checked at entry, so the callback is optional for every action
                // that takes one.
                if (other != null) {
                    other.invoke();
                }
            }
        });
    }

    public final void bindPhoneNumber(String code, String phoneNumber, Function0<Unit> other) {
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        if (this.isInitialized().get()) {
            return;
        }
        this.isInitialized().set(true);
        // Sends the code and number to verifyAuthCode. Errors appear as a toast on the stored
        // context instead of through showMessage, and nothing local is written on success.
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).verifyAuthCode(code, phoneNumber), new ApiCallback<Object>() {
            @Override
            public void onError(Errors errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                LoginViewModel.this.isInitialized().set(false);
                ToastUtil.instance.showToastText(LoginViewModel.this.getContextRef().get(), errors.getResponseMessage());
            }

            @Override
            public void onNext(Object value) {
                LoginViewModel.this.isInitialized().set(false);
                if (other != null) {
                    other.invoke();
                }
            }
        });
    }

    public final void setPassword(String password, Function0<Unit> other) {
        Intrinsics.checkNotNullParameter(password, "password");
        if (this.isInitialized().get()) {
            return;
        }
        this.isInitialized().set(true);
        // Sends the password through setPassword2. A failure shows the server message and leaves
        // the cache untouched.
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).setPassword2(password), new ApiCallback<Object>() {
            @Override
            public void onError(Errors errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                LoginViewModel.this.isInitialized().set(false);
                LoginViewModel.this.showMessage(errors.getResponseMessage());
            }

            @Override
            public void onNext(Object value) {
                // The password-set mark and the saved password are both written only when a cached
                // user exists. Without one, nothing is stored, but the callback still runs.
                UserInfo info = UserPrefs.getUserInfo(LoginViewModel.this.getContextRef().get());
                if (info != null) {
                    info.setHasPassword(true);
                    UserPrefs.setUserInfo(LoginViewModel.this.getContextRef().get(), info);
                    UserPrefs.setSavePassword(LoginViewModel.this.getContextRef().get(), password);
                }
                LoginViewModel.this.isInitialized().set(false);
                if (other != null) {
                    other.invoke();
                }
            }
        });
    }

    public final void resetPassword(UserResetPasswordRequest request, Function0<Unit> other) {
        Intrinsics.checkNotNullParameter(request, "request");
        if (this.isInitialized().get()) {
            return;
        }
        this.isInitialized().set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).resetPassword2(request), new ApiCallback<Object>() {
            @Override
            public void onError(Errors errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                LoginViewModel.this.isInitialized().set(false);
                ToastUtil.instance.showToastText(LoginViewModel.this.getContextRef().get(), errors.getResponseMessage());
            }

            @Override
            public void onNext(Object value) {
                // Unlike setPassword, the new password is not saved locally; only the hasPassword
                // mark is updated.
                UserInfo info = UserPrefs.getUserInfo(LoginViewModel.this.getContextRef().get());
                if (info != null) {
                    info.setHasPassword(true);
                    UserPrefs.setUserInfo(LoginViewModel.this.getContextRef().get(), info);
                }
                LoginViewModel.this.isInitialized().set(false);
                if (other != null) {
                    other.invoke();
                }
            }
        });
    }

    public final void cancelAccount(UserCancelAccountRequest request, Function0<Unit> other) {
        Intrinsics.checkNotNullParameter(request, "request");
        if (this.isInitialized().get()) {
            return;
        }
        this.isInitialized().set(true);
        // No cached user data is cleared on success. Any sign-out follows from the caller's
        // callback.
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).cancelUserAccount(request), new ApiCallback<Object>() {
            @Override
            public void onError(Errors errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                LoginViewModel.this.isInitialized().set(false);
                LoginViewModel.this.showMessage(errors.getResponseMessage());
            }

            @Override
            public void onNext(Object value) {
                LoginViewModel.this.isInitialized().set(false);
                if (other != null) {
                    other.invoke();
                }
            }
        });
    }

    public final void checkAccount() {
        // Unguarded and fire-and-forget: NoOpCallback ignores both the result and any error.
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).submitSysFeedback(), new NoOpCallback());
    }

}
