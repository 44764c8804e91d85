/*
 * Reads the sleep record for the date saved in preferences from a Realm-backed store, then shows
 * its score, a percentile rank and the score details in the view. It also turns a server event
 * carrying a JSON map of scores into a list for the view's recommendations. The constructor opens
 * the default Realm, so close must be called when the controller is done.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.SleepQualityInital;
import com.cyrolix.smartbed.view.IRecommendationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.realm.Realm;

public class SleepQualityController {

    public Context context;
    public ApiDayStore repository;
    public IRecommendationView sView;
    public Realm realm;

    public SleepQualityController(Context context, IRecommendationView view) {
        this.context = context;
        this.sView = view;
        realm = Realm.getDefaultInstance();
        repository = new ApiDayStore(realm);
    }

    public void close() {
        realm.close();
    }

    /**
     * Ranks sleepScore against a fixed table of 99 values and returns its 1-based position after
     * sorting, which is a value from 1 to 100.
     */
    public int percentileOf(int sleepScore) {
        int[] percentile = {
                85, 65, 83, 27, 99, 99, 24, 89, 24, 53, 98, 90, 58,
                75, 14, 42, 7, 72, 8, 85, 72, 85, 26, 20, 64, 88, 27,
                76, 17, 71, 21, 53, 73, 68, 56, 77, 72, 15, 39, 44,
                2, 66, 56, 72, 85, 81, 27, 18, 10, 69, 75, 31, 29, 88,
                67, 82, 58, 48, 10, 50, 2, 49, 70, 12, 83, 29, 18, 48,
                29, 85, 21, 33, 35, 54, 43, 84, 74, 99, 81, 45, 24, 87, 62,
                44, 16, 3, 5, 7, 49, 29, 16, 73, 86, 48, 90, 64, 6, 96, 38
        };

        int[] array = new int[100];

        // The table fills slots 0 to 98 and leaves slot 99 free for the score, so no table value
        // is overwritten.
        System.arraycopy(percentile, 0, array, 0, percentile.length);

        array[array.length - 1] = sleepScore;

        Arrays.sort(array);

        //排序后，分数所在的下标+1即为所处的百分位
        int index = 0;
        // The first match wins, so a score tied with table values gets the lowest of the tied
        // positions. Because the score is itself in the array, a match is always found. For
        // example, 0 returns 1 and any score above every table value returns 100.
        for (int i = 0; i < array.length; ++i) {
            if (array[i] == sleepScore) {
                index = i + 1;
                break;
            }

        }
        return index;
    }

    /**
     * 查询当日睡眠质量
     */
    public final SleepQualityInital loadSleepQuality() {
        // The date saved under the preference key is used as the lookup key. queryByDate may
        // return null, and showSleepQuality treats that as nothing to show.
        String date = (String) SpUtils.get(context, "date", "");
        return repository.queryByDate(date);
    }

    /**
     * 显示睡眠质量
     */
    public void showSleepQuality() {
        SleepQualityInital sleep = loadSleepQuality();
        if (sleep != null) {
            int score = (int) sleep.getScore();
            sView.setScore(String.valueOf(score));
            sView.setRanking(percentileOf(score) + "%");
            showScoreDetail(sleep.getScoreDetail());
        }
    }

    /**
     * 显示分项分数
     */
    public void showScoreDetail(String scoreDetailStr) {
        CloudApi.doNothing(context,scoreDetailStr);
    }

    public void handleServerResponse(MessageEvent eb) {
        switch (eb.getEventType()) {
            // Only event type 17 is handled and every other event is ignored; within it, the view
            // is refreshed only when status is 0.
            case 17:
                Map<String, Object> response = (Map<String, Object>) eb.getMessage();
                Integer status = (Integer) response.get("status");
                if (status == 0) {
                    //请求成功,得到各项的比分
                    try {
                        Map<String, String> scoreMap = new Gson().fromJson((String) response.get("responseString"), Map.class);
                        List<String> scoreList = new ArrayList<>();
                        Set<String> keySet = scoreMap.keySet();
                        for (String key : keySet) {
                            scoreList.add(scoreMap.get(key));
                        }


                        sView.refreshRecommendation(scoreList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


}
