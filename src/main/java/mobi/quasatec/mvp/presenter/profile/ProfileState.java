/*
 * Moxy view state for the profile screen: each view call is wrapped in a command that its strategy
 * queues, then forwarded to every attached view. Notification settings use AddToEndStrategy and
 * replay to every new view, setAdsEnabled uses SkipStrategy and is never stored, and all other
 * calls are one-shot commands that wait for a view and run once. Command class names and tags do
 * not follow the view method they replay, so the apply method, not the name, shows which call a
 * command makes.
 */
package mobi.quasatec.mvp.presenter.profile;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public final class ProfileState extends MvpViewState<ProfilePresenter.ProfileView> implements ProfilePresenter.ProfileView {
    @Override
    public final void setNotificationSettings(boolean firstFlag, boolean secondFlag) {
        // AddToEndStrategy keeps each pair, so calling with (true, false) then (false, false)
        // makes a new view get both calls in that order, ending with (false, false).
        InitUiCommand command = new InitUiCommand(firstFlag, secondFlag);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ProfilePresenter.ProfileView view : views) {
            view.setNotificationSettings(firstFlag, secondFlag);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showProfileLoading() {
        // showProfileLoading is recorded as the one-shot "openFavoriteMovies" command; if no view
        // is attached it waits in the queue and runs once on attach.
        OpenFavoriteMoviesCommand command = new OpenFavoriteMoviesCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ProfilePresenter.ProfileView view : views) {
            view.showProfileLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showLoginScreen() {
        // showLoginScreen maps to OpenFavoriteTvsCommand, whose apply calls showLoginScreen again
        // when replayed.
        OpenFavoriteTvsCommand command = new OpenFavoriteTvsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ProfilePresenter.ProfileView view : views) {
            view.showLoginScreen();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void navigateToLogin() {
        // navigateToLogin is queued as OpenFavoriteSeriesCommand; like the other one-shot
        // commands, afterApply removes it from the queue once it is delivered.
        OpenFavoriteSeriesCommand command = new OpenFavoriteSeriesCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ProfilePresenter.ProfileView view : views) {
            view.navigateToLogin();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showSubscription() {
        // showSubscription travels as the one-shot OpenWatchedSeriesCommand.
        OpenWatchedSeriesCommand command = new OpenWatchedSeriesCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ProfilePresenter.ProfileView view : views) {
            view.showSubscription();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showMessage(String message) {
        // The message is captured, so a message produced while detached is still shown once when a
        // view returns.
        LogsSentCommand command = new LogsSentCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        // Each attached view gets the same message string directly; the command's field is used
        // only for later replay.
        for (ProfilePresenter.ProfileView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void setAdsEnabled(boolean sending) {
        // SkipStrategy does not queue this command, so with no view attached the flag is dropped
        // and a later view never receives it; only views attached now see setAdsEnabled.
        OnSendingLogsCommand command = new OnSendingLogsCommand(sending);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ProfilePresenter.ProfileView view : views) {
            view.setAdsEnabled(sending);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showError(Throwable error) {
        // The Throwable is kept in the command until delivered, so an error that arrives while
        // detached reaches the next view once.
        ErrorSendingLogsCommand command = new ErrorSendingLogsCommand(error);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ProfilePresenter.ProfileView view : views) {
            view.showError(error);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void hideLoading() {
        // hideLoading is wrapped in OpenWatchedMoviesCommand; if two calls happen while detached,
        // both queued entries replay, so hideLoading runs twice.
        OpenWatchedMoviesCommand command = new OpenWatchedMoviesCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ProfilePresenter.ProfileView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showExitDialog() {
        // showExitDialog travels as the one-shot OpenSettingsVersionCommand.
        OpenSettingsVersionCommand command = new OpenSettingsVersionCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            // Returning before afterApply is what keeps a one-shot command queued; reaching
            // afterApply after delivery removes it.
            return;
        }
        for (ProfilePresenter.ProfileView view : views) {
            view.showExitDialog();
        }
        viewCommands.afterApply(command);
    }

    public final class ErrorSendingLogsCommand extends ViewCommand<ProfilePresenter.ProfileView> {
        public final Throwable error;

        public ErrorSendingLogsCommand(Throwable error) {
            // The strategy removes this entry after one delivery, so a reattach never shows the
            // same error twice.
            super("onErrorSendingLogs", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public final void apply(ProfilePresenter.ProfileView view) {
            view.showError(this.error);
        }
    }

    public final class LogsSentCommand extends ViewCommand<ProfilePresenter.ProfileView> {
        public final String message;

        public LogsSentCommand(String message) {
            super("onLogsSent", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public final void apply(ProfilePresenter.ProfileView view) {
            view.showMessage(this.message);
        }
    }

    public final class OnSendingLogsCommand extends ViewCommand<ProfilePresenter.ProfileView> {
        /**
         * Despite its name, this is the value setAdsEnabled receives when apply runs.
         */
        public final boolean sending;

        public OnSendingLogsCommand(boolean sending) {
            super("onSendingLogs", SkipStrategy.class);
            this.sending = sending;
        }

        @Override
        public final void apply(ProfilePresenter.ProfileView view) {
            view.setAdsEnabled(this.sending);
        }
    }

    public final class OpenSettingsVersionCommand extends ViewCommand<ProfilePresenter.ProfileView> {
        public OpenSettingsVersionCommand() {
            super("openSettingsVersion", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ProfilePresenter.ProfileView view) {
            view.showExitDialog();
        }
    }

    public final class OpenFavoriteTvsCommand extends ViewCommand<ProfilePresenter.ProfileView> {
        public OpenFavoriteTvsCommand() {
            super("openFavoriteTvs", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ProfilePresenter.ProfileView view) {
            view.showLoginScreen();
        }
    }

    public final class OpenWatchedSeriesCommand extends ViewCommand<ProfilePresenter.ProfileView> {
        public OpenWatchedSeriesCommand() {
            super("openWatchedSeries", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ProfilePresenter.ProfileView view) {
            view.showSubscription();
        }
    }

    public final class OpenFavoriteSeriesCommand extends ViewCommand<ProfilePresenter.ProfileView> {
        public OpenFavoriteSeriesCommand() {
            super("openFavoriteSeries", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ProfilePresenter.ProfileView view) {
            view.navigateToLogin();
        }
    }

    public final class OpenWatchedMoviesCommand extends ViewCommand<ProfilePresenter.ProfileView> {
        public OpenWatchedMoviesCommand() {
            super("openWatchedMovies", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ProfilePresenter.ProfileView view) {
            view.hideLoading();
        }
    }

    public final class OpenFavoriteMoviesCommand extends ViewCommand<ProfilePresenter.ProfileView> {
        public OpenFavoriteMoviesCommand() {
            super("openFavoriteMovies", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ProfilePresenter.ProfileView view) {
            view.showProfileLoading();
        }
    }

    public final class InitUiCommand extends ViewCommand<ProfilePresenter.ProfileView> {
        /**
         * Replayed in the same order as setNotificationSettings's two parameters.
         */
        public final boolean firstFlag;
        public final boolean secondFlag;

        public InitUiCommand(boolean firstFlag, boolean secondFlag) {
            // Unlike the other commands here, this entry is never removed by its strategy, so the
            // latest settings are reapplied on every attach along with all earlier ones.
            super("initUI", AddToEndStrategy.class);
            this.firstFlag = firstFlag;
            this.secondFlag = secondFlag;
        }

        @Override
        public final void apply(ProfilePresenter.ProfileView view) {
            view.setNotificationSettings(this.firstFlag, this.secondFlag);
        }
    }
}
