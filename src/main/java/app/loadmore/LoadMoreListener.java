package app.loadmore;

/**
 * Told when a list has been scrolled to its end and wants its next page.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
