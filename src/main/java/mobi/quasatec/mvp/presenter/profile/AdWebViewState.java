/*
 * Records each showUrl call as a Moxy view command and forwards it to every attached view;
 * AddToEndStrategy keeps every command queued, so a view that attaches later gets each URL
 * replayed in call order.
 */
package mobi.quasatec.mvp.presenter.profile;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;

public final class AdWebViewState extends MvpViewState<AdWebViewPresenter.AdWebViewView> implements AdWebViewPresenter.AdWebViewView {
    @Override
    public final void showUrl(String url) {
        ShowAdWebPageCommand command = new ShowAdWebPageCommand(url);
        viewCommands.beforeApply(command);
        // With no view attached, beforeApply has already queued the command, so the URL still
        // reaches the next view that attaches.
        if (hasNotView()) {
            return;
        }
        for (AdWebViewPresenter.AdWebViewView view : views) {
            view.showUrl(url);
        }
        viewCommands.afterApply(command);
    }

    public final class ShowAdWebPageCommand extends ViewCommand<AdWebViewPresenter.AdWebViewView> {
        public final String url;

        public ShowAdWebPageCommand(String url) {
            super("showAdWebPage", AddToEndStrategy.class);
            this.url = url;
        }

        @Override
        public final void apply(AdWebViewPresenter.AdWebViewView view) {
            view.showUrl(this.url);
        }
    }
}
