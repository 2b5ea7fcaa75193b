package app.movie.details;

import android.content.Intent;

import mobi.quasatec.data.model.Update;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * View state for SplashView: each call is queued by its strategy, run on the attached views and
 * replayed to views that attach later.
 */
public final class TvSplashViewState extends MvpViewState<SplashView> implements SplashView {

    @Override
    public void handleApkIntent(Intent apkIntent) {
        HandleApkIntentCommand command = new HandleApkIntentCommand(apkIntent);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SplashView view : views) {
            view.handleApkIntent(apkIntent);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setProgress(int progress) {
        SetProgressCommand command = new SetProgressCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SplashView view : views) {
            view.setProgress(progress);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void onUpdateAvailable(Update update) {
        OnUpdateAvailableCommand command = new OnUpdateAvailableCommand(update);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SplashView view : views) {
            view.onUpdateAvailable(update);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showUpdateError() {
        ShowUpdateErrorCommand command = new ShowUpdateErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SplashView view : views) {
            view.showUpdateError();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openMainScreen() {
        OpenMainScreenCommand command = new OpenMainScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SplashView view : views) {
            view.openMainScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSplash(boolean isVisible) {
        ShowSplashCommand command = new ShowSplashCommand(isVisible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SplashView view : views) {
            view.showSplash(isVisible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showConnectionError() {
        ShowConnectionErrorCommand command = new ShowConnectionErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SplashView view : views) {
            view.showConnectionError();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showErrorMessage(int msgId) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(msgId);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SplashView view : views) {
            view.showErrorMessage(msgId);
        }

        viewCommands.afterApply(command);
    }

    public final class HandleApkIntentCommand extends ViewCommand<SplashView> {
        public final Intent apkIntent;

        HandleApkIntentCommand(Intent apkIntent) {
            super("handleApkIntent", OneExecutionStateStrategy.class);
            this.apkIntent = apkIntent;
        }

        @Override
        public void apply(SplashView view) {
            view.handleApkIntent(apkIntent);
        }
    }

    public final class SetProgressCommand extends ViewCommand<SplashView> {
        public final int progress;

        SetProgressCommand(int progress) {
            super("setProgress", AddToEndSingleStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(SplashView view) {
            view.setProgress(progress);
        }
    }

    public final class OnUpdateAvailableCommand extends ViewCommand<SplashView> {
        public final Update update;

        OnUpdateAvailableCommand(Update update) {
            super("onUpdateAvailable", OneExecutionStateStrategy.class);
            this.update = update;
        }

        @Override
        public void apply(SplashView view) {
            view.onUpdateAvailable(update);
        }
    }

    public final class ShowUpdateErrorCommand extends ViewCommand<SplashView> {
        ShowUpdateErrorCommand() {
            super("showUpdateError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SplashView view) {
            view.showUpdateError();
        }
    }

    public final class OpenMainScreenCommand extends ViewCommand<SplashView> {
        OpenMainScreenCommand() {
            super("openMainScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SplashView view) {
            view.openMainScreen();
        }
    }

    public final class ShowSplashCommand extends ViewCommand<SplashView> {
        public final boolean isVisible;

        ShowSplashCommand(boolean isVisible) {
            super("showSplash", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(SplashView view) {
            view.showSplash(isVisible);
        }
    }

    public final class ShowConnectionErrorCommand extends ViewCommand<SplashView> {
        ShowConnectionErrorCommand() {
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SplashView view) {
            view.showConnectionError();
        }
    }

    public final class ShowErrorMessageCommand extends ViewCommand<SplashView> {
        public final int msgId;

        ShowErrorMessageCommand(int msgId) {
            super("showErrorMessage", OneExecutionStateStrategy.class);
            this.msgId = msgId;
        }

        @Override
        public void apply(SplashView view) {
            view.showErrorMessage(msgId);
        }
    }
}
