// Stand-in for WeSwipe's WeSwipeProxyAdapter: an adapter whose rows WeSwipe slides; a row put to
// other data starts shut.
package cn.we.swipe.helper;

import androidx.recyclerview.widget.RecyclerView;

public abstract class WeSwipeProxyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private WeSwipe swipeHelper;

    public void setSwipeHelper(WeSwipe swipeHelper) {
        this.swipeHelper = swipeHelper;
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        if (swipeHelper != null) {
            swipeHelper.close(holder);
        }
    }
}
