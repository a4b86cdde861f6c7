/*
 * Pages through point-detail records for several types, keeping a separate page number per type in
 * pageCountMap so one type's paging leaves the others alone. loadIntegralDetail works out the page
 * and stores it before the request, then maps the type to the request's integral type. In the
 * callbacks it either publishes a ListHolder to integralResult or rolls the page back. A shared
 * loading flag drops calls while a request is running, and loadingResult is posted only on
 * failure.
 */
package app.profile.viewmodel;

import androidx.lifecycle.MutableLiveData;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.IntegralDetail;
import cc.zenrirex.network.bean.Total;
import cc.zenrirex.network.request.IntegralDetailRequest;

import app.network.api.ApiCallback;
import app.state.ListHolder;
import app.ui.base.ApiRequestBase;
import app.util.ToastUtil;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 积分明细 ViewModel，负责拉取积分收支记录并提供加载状态。
 */
public final class IntegralDetailViewModel extends ApiRequestBase {
   public final MutableLiveData<ListHolder<IntegralDetail>> integralResult = new MutableLiveData<>();
   public final MutableLiveData<Boolean> loadingResult = new MutableLiveData<>();
   /**
    * Keyed by the caller's type, holding the last requested page; an absent key counts as page 0.
    */
   public final ConcurrentMap<Integer, Integer> pageCountMap = new ConcurrentHashMap<>();

   public final MutableLiveData<Boolean> getLoadingResult() {
      return this.loadingResult;
   }

   public final MutableLiveData<ListHolder<IntegralDetail>> getIntegralResult() {
      return this.integralResult;
   }

   /**
    * Example for type 2 with stored page 1: a load-more stores and requests page 2. An empty reply
    * lowers it to max(2 - 1, 0) = 1, and an error restores 1. A refresh stores 0 and keeps 0 even
    * if it fails.
    */
   public final void loadIntegralDetail(final boolean refresh, final int type) {
      if (!this.getLoadingFlag().get()) {
         ConcurrentMap<Integer, Integer> pages = this.pageCountMap;
         Integer key = type;
         int page;
         if (refresh) {
            page = 0;
         } else {
            Integer current = this.pageCountMap.get(type);
            if (current == null) {
               page = 0;
            } else {
               page = current;
            }

            page = page + 1;
         }

         // Read before the put so a failed load-more can restore the earlier state exactly,
         // including removing a key that did not exist before.
         final Integer previousPage = this.pageCountMap.get(type);
         pages.put(key, page);
         this.getLoadingFlag().set(true);
         HttpClient client = HttpClient.Companion.getInstance(this.getContextRef().get());
         IntegralDetailRequest request = new IntegralDetailRequest();
         // Re-read from the map, so it equals the page stored just above.
         Integer pageNo = this.pageCountMap.get(type);
         if (pageNo == null) {
            page = 0;
         } else {
            page = pageNo;
         }

         request.setPageNo(page);
         int integralType;
         // Types 1 and 2 are sent unchanged; every other type is sent as -1.
         if (type != 1) {
            if (type != 2) {
               integralType = -1;
            } else {
               integralType = 2;
            }
         } else {
            integralType = 1;
         }

         request.setIntegralType(integralType);
         Unit unit = Unit.INSTANCE;
         this.subscribeWithErrorHandling(client.getIntegralDetails(request), new ApiCallback<Total<List<IntegralDetail>>>() {
            @Override
            public void onNext(Total<List<IntegralDetail>> total) {
               IntegralDetailViewModel.this.getLoadingFlag().set(false);
               List<IntegralDetail> list = null;
               Collection<IntegralDetail> collection;
               if (total == null) {
                  collection = null;
               } else {
                  collection = total.getList();
               }

               if (collection == null || collection.isEmpty()) {
                  ConcurrentMap<Integer, Integer> counts = IntegralDetailViewModel.this.pageCountMap;
                  Integer typeKey = type;
                  Integer stored = IntegralDetailViewModel.this.pageCountMap.get(type);
                  int storedPage;
                  if (stored == null) {
                     storedPage = 0;
                  } else {
                     storedPage = stored;
                  }

                  // Clamped at 0 so an empty first page never stores a negative page.
                  counts.put(typeKey, Math.max(storedPage - 1, 0));
               }

               // enabled carries refresh and selectedIndex carries type alongside the items; a
               // null list becomes a new empty ArrayList.
               ListHolder<IntegralDetail> holder = new ListHolder<>();
               holder.setEnabled(refresh);
               holder.setSelectedIndex(type);
               if (total != null) {
                  list = total.getList();
               }

               holder.setItems(list == null ? new ArrayList<>() : list);
               IntegralDetailViewModel.this.getIntegralResult().postValue(holder);
            }

            @Override
            public void onError(Errors errors) {
               Intrinsics.checkNotNullParameter(errors, "errors");
               IntegralDetailViewModel.this.getLoadingFlag().set(false);
               // Only load-more failures restore the page; after a failed refresh the map keeps 0
               // for this type.
               if (!refresh) {
                  if (previousPage == null) {
                     IntegralDetailViewModel.this.pageCountMap.remove(type);
                  } else {
                     IntegralDetailViewModel.this.pageCountMap.put(type, previousPage);
                  }
               }
               ToastUtil.instance.showToastText(IntegralDetailViewModel.this.getContextRef().get(), errors.getResponseMessage());
               // Posts true after a failed refresh and false after a failed load-more.
               IntegralDetailViewModel.this.getLoadingResult().postValue(refresh);
            }
         });
      }
   }
}
