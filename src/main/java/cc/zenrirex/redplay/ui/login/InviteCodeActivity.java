/*
 * Collects a four-character invite code across four boxes and logs in with it, together with the
 * phone number the launcher passed. Companion.start puts phoneNumber and stayHere into the intent.
 * initViews obtains the LoginViewModel, posts stayHere as its login flag, and gives each box a
 * watcher that moves focus and calls submitCode. submitCode joins the boxes and calls
 * loginWithInviteCode only when the joined text is exactly four characters long.
 */
package cc.zenrirex.redplay.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import cc.zenrirex.redplay.core.RxBindingCoreActivity;

import app.util.ViewUtilKt;
import app.ui.binding.InviteCodeBinding;
import app.login.helpers.LoginViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InviteCodeActivity extends RxBindingCoreActivity<InviteCodeBinding> {
    public static final Companion Companion = new Companion(null);
    /**
     * Set in initViews from an activity-scoped provider; submitCode reads it, so the watchers must
     * only fire after initViews has run.
     */
    public LoginViewModel viewModel;
    public Map<Integer, View> views = new LinkedHashMap();

    @Override
    public InviteCodeBinding createBinding() {
        InviteCodeBinding inflate = InviteCodeBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        return inflate;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        LoginViewModel viewModel2 = ViewUtilKt.getViewModelWithActivity(new ViewModelProvider(this), LoginViewModel.class, this);
        this.viewModel = viewModel2;
        if (viewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel2 = null;
        }
        // stayHere defaults to false when the extra is missing; postValue delivers it later on the
        // main thread rather than immediately.
        viewModel2.getLoginFlag().postValue(Boolean.valueOf(getIntent().getBooleanExtra("stayHere", false)));
        Toolbar toolBar = getBinding().toolBar;
        Intrinsics.checkNotNullExpressionValue(toolBar, "binding.toolBar");
        updateStatusBarHeight(toolBar);
        // Back just finishes this screen without submitting anything.
        getBinding().backView.setOnClickListener(view -> onBackClicked(this, view));
        // Each box moves focus forward when filled and back when cleared
        TextView textView = getBinding().editText1;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.editText1");
        // The first box has no earlier box, so clearing it leaves focus where it is.
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Any non-empty text counts as filled. submitCode runs on every fill and checks
                // the total length itself, so boxes can be filled in any order.
                if (!(sequence == null || sequence.length() == 0)) {
                    getBinding().editText2.requestFocus();
                    submitCode();
                }
            }
        });
        TextView textView2 = getBinding().editText2;
        Intrinsics.checkNotNullExpressionValue(textView2, "binding.editText2");
        textView2.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Clearing the second box moves focus back to the first; filling it moves focus to
                // the third.
                if (!(sequence == null || sequence.length() == 0)) {
                    getBinding().editText3.requestFocus();
                    submitCode();
                } else {
                    getBinding().editText1.requestFocus();
                }
            }
        });
        TextView textView3 = getBinding().editText3;
        Intrinsics.checkNotNullExpressionValue(textView3, "binding.editText3");
        textView3.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Same pattern one box further: filling moves focus to the fourth box, clearing
                // moves it back to the second.
                if (!(sequence == null || sequence.length() == 0)) {
                    getBinding().editText4.requestFocus();
                    submitCode();
                } else {
                    getBinding().editText2.requestFocus();
                }
            }
        });
        TextView textView4 = getBinding().editText4;
        Intrinsics.checkNotNullExpressionValue(textView4, "binding.editText4");
        textView4.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // The last box only submits when filled, since there is no later box to focus.
                if (!(sequence == null || sequence.length() == 0)) {
                    submitCode();
                } else {
                    getBinding().editText3.requestFocus();
                }
            }
        });
    }

    public static final void onBackClicked(InviteCodeActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    // Submits once all four code boxes are filled
    public final void submitCode() {
        // Counts total characters, not filled boxes. Example: boxes 1, 2, 3, 4 give 1234, length
        // 4, which submits; boxes 1, 2, 3 and an empty box give length 3, which waits.
        String str = "" + getBinding().editText1.getText() + getBinding().editText2.getText() + getBinding().editText3.getText() + getBinding().editText4.getText();
        if (str.length() == 4) {
            LoginViewModel loginViewModel = this.viewModel;
            if (loginViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                loginViewModel = null;
            }
            // A missing phoneNumber extra becomes an empty string, so the login call never
            // receives null.
            String stringExtra = getIntent().getStringExtra("phoneNumber");
            if (stringExtra == null) {
                stringExtra = "";
            }
            loginViewModel.loginWithInviteCode(stringExtra, str);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * str is the phone number and z is the stayHere flag, stored under the keys that initViews
         * and submitCode read back.
         */
        public final void start(Context context, String str, boolean z) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(str, "phoneNumber");
            Intent intent = new Intent(context, InviteCodeActivity.class);
            intent.putExtra("phoneNumber", str);
            intent.putExtra("stayHere", z);
            context.startActivity(intent);
        }
    }
}
