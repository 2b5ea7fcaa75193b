/*
 * Handles a tap on a banner view. When the slot's handler in field c is set, the tap goes to it;
 * otherwise the banner's b value is opened through DatabaseModule with the view's context.
 */
package ads.support;

import android.content.Context;
import android.view.View;

public final class ClickHandler implements View.OnClickListener {

    public final com.my.target.v0_2 slot;
    public final com.my.target.i_2 banner;

    public ClickHandler(com.my.target.v0_2 slot, com.my.target.i_2 banner) {
        this.slot = slot;
        this.banner = banner;
    }

    @Override
    public final void onClick(View view) {
        com.my.target.v0_2 slot = this.slot;
        Context context = view.getContext();
        com.my.target.i_2 banner = this.banner;
        com.my.target.p handler = slot.c;
        // A non-null handler whose b() returns true ends the click here, and nothing else runs.
        if (handler != null && handler.b()) {
            return;
        }
        com.my.target.p currentHandler = slot.c;
        if (currentHandler == null) {
            navigation.DatabaseModule.open(banner.b, context);
        } else {
            currentHandler.a(context);
        }
    }
}
