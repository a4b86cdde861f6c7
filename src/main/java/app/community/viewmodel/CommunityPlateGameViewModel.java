/*
 * Fetches one page of community plate games for a plate label and publishes the result through
 * LiveData. loadPlateGames uses the inherited isInitialized flag to refuse a call while a request
 * is pending, and it keeps a page counter per label in plateCounts. On a response it posts the
 * whole list to gamesLiveData and the game types of the first matching plate to gameTypeLiveData.
 * On an error it shows the message and posts to refreshLiveData.
 */
package app.community.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.network.api.ApiCallback;
import app.ui.base.ApiRequestBase;
import app.state.ListHolder;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.CommunityPlateGame;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.GameTypeList;
import cc.zenrirex.network.bean.PlateGameTypDTO;
import cc.zenrirex.network.request.CommunityPlateGameRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Plate Game
 */
public final class CommunityPlateGameViewModel extends ApiRequestBase {

    public MutableLiveData<ListHolder<CommunityPlateGame>> getGamesLiveData() {
        return gamesLiveData;
    }

    public MutableLiveData<GameTypeList> getGameTypeListLiveData() {
        return gameTypeListLiveData;
    }

    public MutableLiveData<ListHolder<PlateGameTypDTO>> getGameTypeLiveData() {
        return gameTypeLiveData;
    }

    public MutableLiveData<Boolean> getRefreshLiveData() {
        return refreshLiveData;
    }

    /**
     * 游戏数据刷新结束
     */
    private final MutableLiveData<Boolean> refreshLiveData = new MutableLiveData<>();
    private final MutableLiveData<ListHolder<CommunityPlateGame>> gamesLiveData = new MutableLiveData<>();
    private final MutableLiveData<ListHolder<PlateGameTypDTO>> gameTypeLiveData = new MutableLiveData<>();
    /**
     * Page number per plate label key; a refresh resets it, a load-more raises it, and failures or
     * empty plates lower it again.
     */
    private final Map<String, Integer> plateCounts = new LinkedHashMap<>();
    private final MutableLiveData<GameTypeList> gameTypeListLiveData = new MutableLiveData<>();

    /**
     * 加载 PlateGames 列表
     */
    public void loadPlateGames(String plateId, boolean refresh, int param) {
        // The flag acts as an in-flight guard: an overlapping call returns before touching the
        // counter, and both callbacks clear it.
        if (isInitialized().get()) {
            return;
        }
        isInitialized().set(true);

        // A null plateId is stored and sent under the same key as an empty id.
        final String labelKey =  plateId == null ? "" : plateId;
        // Refresh sets the page to 0; otherwise it increments, so counter 2 becomes page 3, and an
        // unseen label starts at page 1.
        if (refresh) {
            plateCounts.put(labelKey, 0);
        } else {
            Integer count = plateCounts.get(labelKey);
            plateCounts.put(labelKey, (count == null ? 0 : count) + 1);
        }

        CommunityPlateGameRequest request = new CommunityPlateGameRequest();
        request.setLv("0");
        request.setPlateLabelId(labelKey);
        Integer count = plateCounts.get(labelKey);
        request.setPageNo(count == null ? 0 : count);
        //查询  PlateGames
        HttpClient client = HttpClient.Companion.getInstance(getContextRef().get());
        subscribeWithErrorHandling(client.getCommunityPlateGames(request), new ApiCallback<List<CommunityPlateGame>>() {

            @Override
            public void onError(Errors errors) {
                // Clearing the flag first lets the next call proceed even if later steps throw.
                isInitialized().set(false);
                // Undoes the increment of a failed load-more so a retry asks for the same page;
                // the counter was put before the request, so get is non-null here.
                if (!refresh) {
                    plateCounts.put(labelKey, plateCounts.get(labelKey) - 1);
                }
                showMessage(errors.getResponseMessage());
                // The refresh flag is posted on failure as well, so observers can end their
                // loading state.
                getRefreshLiveData().postValue(refresh);
            }

            @Override
            public void onNext(List<CommunityPlateGame> t) {
                isInitialized().set(false);

                // A returned game for this label with no game types steps the counter back,
                // floored at 0, so the same page is asked for again; counter 3 with one such item
                // becomes 2.
                if (t != null) {
                    for (CommunityPlateGame item: t) {
                        if (!Objects.equals(item.getPlateId(), labelKey)) {
                            continue;
                        }
                        if (item.getPlateGameTypDTOList() == null || item.getPlateGameTypDTOList().isEmpty()) {
                            plateCounts.put(labelKey, Math.max(0, (plateCounts.get(labelKey) == null ? 0 : plateCounts.get(labelKey)) - 1));
                        }
                    }
                }

                //更新结果
                ListHolder<CommunityPlateGame> holder = new ListHolder();
                // Enabled carries the refresh flag and selectedIndex echoes param, so observers
                // can tell a replace from an append and which position asked.
                holder.setEnabled(refresh);
                holder.setSelectedIndex(param);
                holder.setItems(t == null ? new ArrayList() : t);
                getGamesLiveData().postValue(holder);

                List<CommunityPlateGame> gameTotal = t == null ? new ArrayList() : t;
                for (CommunityPlateGame game : gameTotal) {
                    // Matching uses plateId, not labelKey, so a null plateId matches only games
                    // whose plate id is null; the break posts only the first match.
                    if (!Objects.equals(game.getPlateId(), plateId)) {
                        continue;
                    }

                    MutableLiveData<ListHolder<PlateGameTypDTO>> gameTypeLiveData = getGameTypeLiveData();
                    ListHolder<PlateGameTypDTO> holder2 = new ListHolder();
                    holder2.setEnabled(refresh);
                    holder2.setSelectedIndex(param);
                    List<PlateGameTypDTO> plateGames = game.getPlateGameTypDTOList();
                    holder2.setItems(plateGames == null ? new ArrayList() : plateGames);
                    gameTypeLiveData.postValue(holder2);
                    break;
                }
            }
        });
    }

}
