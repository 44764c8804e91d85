/*
 * Links the history screen to the default EventBus. Page changes go out as type 49 events carrying
 * a map with the page number, and incoming type 50 events show or dismiss the loading dialog.
 */
package com.cyrolix.smartbed.presenter;

import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.view.IMyHistoryView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyHistoryPresenter {
    private IMyHistoryView iMyHistoryView;

    public MyHistoryPresenter(IMyHistoryView iMyHistoryView) {
        this.iMyHistoryView = iMyHistoryView;
    }

    public void changePage(int page) {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setEventType(49);
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);

        messageEvent.setMessage(map);

        EventBus.getDefault().post(messageEvent);
    }


    /**
     * The message must be a map whose status is a present Integer, or the cast or unboxing throws.
     * Status 0 shows the loading dialog, and any other value dismisses it. Other event types are
     * ignored.
     */
    public void requestData(MessageEvent messageEvent) {
        Map<String, Object> map = (Map<String, Object>) messageEvent.getMessage();

        switch (messageEvent.getEventType()) {
            case 50:

                if ((int) map.get("status") == 0) {
                    iMyHistoryView.showLoadingDialog();

                } else {

                    iMyHistoryView.dimssDialog();
                }

                break;
        }

    }


}
