/*
 * Lists the current user's saved publish drafts from the local database and returns or opens the
 * chosen one. A LiveData query keeps the adapter and a separate draftItems copy in step with the
 * table. Deleting a draft removes its row on an IO thread, then removes it from both lists on the
 * main thread. A type 1 draft goes back to the caller with RESULT_OK, and other types open
 * PublishActivity. Back and the back view finish with RESULT_CANCELED.
 */
package cc.zenrirex.redplay.ui.publish;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.nav.UserPrefs;
import app.ui.binding.DraftActivityBinding;

import cc.zenrirex.database.AppDatabase;
import cc.zenrirex.database.bean.PublishPostBean;
import cc.zenrirex.redplay.core.RxBindingCoreActivity;
import cc.zenrirex.redplay.ui.publish.adapter.DraftAdapter;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DraftActivity extends RxBindingCoreActivity<DraftActivityBinding> {
  public static final DraftActivity.Launcher Launcher = new DraftActivity.Launcher(null);
  public Map<Integer, View> viewCache = new LinkedHashMap<>();
  private List<PublishPostBean> draftItems = new ArrayList<>();

  @Override
  public DraftActivityBinding createBinding() {
    DraftActivityBinding inflate = DraftActivityBinding.inflate(this.getLayoutInflater());
    Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
    return inflate;
  }

  @Override
  public void initData() {
  }

  @Override
  public void onBackPressed() {
    this.finishCancelled();
  }

  @Override
  public void initViews() {
    Toolbar toolBar = this.getBinding().toolBar;
    Intrinsics.checkNotNullExpressionValue(toolBar, "binding.toolBar");
    this.updateStatusBarHeight(toolBar);
    this.getBinding().backView.setOnClickListener(view -> finishCancelled());

    DraftAdapter draftAdapter = new DraftAdapter(this);
    this.getBinding().recycleView.setAdapter(draftAdapter);
    draftAdapter.setListener(new DraftAdapter.OnDraftActionListener() {
      @Override
      public void onItemDelete(int position, PublishPostBean bean) {
        Intrinsics.checkNotNullParameter(bean, "bean");
        CompositeDisposable disposables = DraftActivity.this.getDisposables();
        // The delete runs on Schedulers.io(), and its result arrives on the main thread, where the
        // adapter is changed.
        Single deleteTask = AppDatabase.Companion.getDatabaseWithContext(DraftActivity.this).publishPostDao().deleteByTime(bean.getTime())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Consumer<Integer> onDeleted = integer -> {
          // Looks up the draft's current position, as the list may have changed since the tap.
          int index = indexOfDraft(bean);
          // The index is -1 when no draft with this time is still in the list, for example after
          // the observer replaced it. Then only the empty view is refreshed.
          if (index >= 0) {
            // Removing from both keeps draftItems indices matching the adapter's. With times [A,
            // B, C], deleting B removes index 1 from each.
            draftItems.remove(index);
            draftAdapter.removeItem(index);
          }
          // VISIBLE (0) when no drafts remain, otherwise GONE (8).
          DraftActivity.this.getBinding().emptyView.getRoot().setVisibility(draftAdapter.getItemCount() == 0 ? 0 : 8);
        };
        disposables.add(deleteTask.subscribe(onDeleted));
      }

      @Override
      public void onItemClick(PublishPostBean bean) {
        Intrinsics.checkNotNullParameter(bean, "bean");
        // The bean travels as an Intent extra, so the caller reads it under the key
        // "PublishPostBean". Other types leave this screen open behind PublishActivity.
        if (bean.getType() == 1) {
          Intent intent = new Intent();
          intent.putExtra("PublishPostBean", bean);
          DraftActivity.this.setResult(-1, intent);
          DraftActivity.this.finish();
        } else {
          PublishActivity.Companion.startWithDraft(DraftActivity.this, bean);
        }
      }
    });
    AppDatabase.Companion.getDatabaseWithContext(this).publishPostDao().getLiveDataByUid(UserPrefs.getUserIdString(this))
            .observe(this, list -> {
              // Null rows are dropped. draftItems gets its own copy, so removals from it do not
              // touch the list handed to the adapter.
              List<PublishPostBean> items = CollectionsKt.toMutableList(CollectionsKt.filterNotNull(list));
              draftItems = new ArrayList<>(items);
              draftAdapter.setItems(items);
              this.getBinding().emptyView.getRoot().setVisibility(draftAdapter.getItemCount() == 0 ? 0 : 8);
            });
  }


  /**
   * Linear search by draft time with null-safe equality; it returns the first match, or -1 if
   * there is none. Time is the draft's key here, as deleteByTime also uses it.
   */
  private int indexOfDraft(PublishPostBean bean) {
    for (int i = 0; i < draftItems.size(); i++) {
      if (Intrinsics.areEqual(draftItems.get(i).getTime(), bean.getTime())) {
        return i;
      }
    }
    return -1;
  }

  /**
   * RESULT_CANCELED (0) with no data tells the caller that nothing was chosen.
   */
  public final void finishCancelled() {
    this.setResult(0);
    this.finish();
  }

  public static final class Launcher {
    public Launcher() {
    }

    public Launcher(DefaultConstructorMarker constructorMarker) {
      this();
    }

    /**
     * The caller gets the chosen draft back in onActivityResult under this requestCode.
     */
    public final void start(AppCompatActivity context, int requestCode) {
      Intrinsics.checkNotNullParameter(context, "context");
      context.startActivityForResult(new Intent(context, DraftActivity.class), requestCode);
    }
  }
}
