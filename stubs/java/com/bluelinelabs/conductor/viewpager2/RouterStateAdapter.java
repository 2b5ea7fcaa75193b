/*
 * Stand-in for Conductor's conductor-viewpager2 module, which the registry does not serve. A
 * ViewPager2 adapter whose pages each host a child router of the given controller; the subclass
 * fills a page's router in configureRouter. Only what the app calls is here.
 */
package com.bluelinelabs.conductor.viewpager2;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;

public abstract class RouterStateAdapter extends RecyclerView.Adapter<RouterStateAdapter.PageHolder> {
    private final Controller host;

    public RouterStateAdapter(@NonNull Controller host) {
        this.host = host;
    }

    /** Sets the page's root controller; the router may already hold one from an earlier bind. */
    public abstract void configureRouter(@NonNull Router router, int position);

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ChangeHandlerFrameLayout container = new ChangeHandlerFrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(container);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        Router router = host.getChildRouter((ViewGroup) holder.itemView, "page_" + position);
        configureRouter(router, position);
        router.rebindIfNeeded();
        holder.router = router;
    }

    @Override
    public void onViewRecycled(@NonNull PageHolder holder) {
        if (holder.router != null) {
            host.removeChildRouter(holder.router);
            holder.router = null;
        }
    }

    public static class PageHolder extends RecyclerView.ViewHolder {
        Router router;

        PageHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
