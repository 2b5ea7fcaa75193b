/*
 * Buffers calls from the splash presenter as Moxy view commands, so attached views get them at
 * once and views attaching later get only what each command's strategy keeps. Every interface
 * method wraps its arguments in a nested command and lets viewCommands.beforeApply update the
 * queue for that strategy. It then forwards the call to each attached view and finishes with
 * afterApply. With no view attached, the method returns right after beforeApply, and MvpViewState
 * later replays the queued commands through their apply methods on the next attached view. The
 * strategies in use are single-state, one-execution and skip, chosen per call.
 */
package mobi.quasatec.mvp.presenter.splash;

import android.content.BroadcastReceiver;
import android.content.Intent;

import mobi.quasatec.data.model.Update;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

// Keeps the splash view commands and replays them to attached views according to their strategies.
public final class SplashViewState extends MvpViewState<SplashPresenter.SplashView> implements SplashPresenter.SplashView {

    @Override
    public void showSplashState() {
        // SingleStateStrategy makes this command the only queued entry, so a view attaching
        // afterwards starts from showSplashState plus whatever is queued after it, not from older
        // calls.
        ShowLogoAnimationCommand mShowLogoAnimationCommand = new ShowLogoAnimationCommand();
        viewCommands.beforeApply(mShowLogoAnimationCommand);

        // With no view attached the method stops here: the command stays queued only if its
        // strategy kept it in beforeApply, and afterApply is skipped.
        if (hasNotView()) return;

        for (SplashPresenter.SplashView view : views) {
            view.showSplashState();
        }

        viewCommands.afterApply(mShowLogoAnimationCommand);
    }

    @Override
    public void showError(int code) {
        // The code is captured in the command so that replay uses the value from call time;
        // showError(3) while detached reaches the next attached view as showError(3).
        ShowErrorCommand mShowErrorCommand = new ShowErrorCommand(code);
        viewCommands.beforeApply(mShowErrorCommand);

        if (hasNotView()) return;

        for (SplashPresenter.SplashView view : views) {
            view.showError(code);
        }

        // Under OneExecutionStateStrategy this removes the command again, so views attached now
        // see the error and a later attach does not repeat it.
        viewCommands.afterApply(mShowErrorCommand);
    }

    @Override
    public void showDownloadPrompt() {
        // SkipStrategy leaves the queue untouched, so the prompt reaches only views attached right
        // now; a call made while detached is lost.
        RequestPermissionsCommand mRequestPermissionsCommand = new RequestPermissionsCommand();
        viewCommands.beforeApply(mRequestPermissionsCommand);

        if (hasNotView()) return;

        for (SplashPresenter.SplashView view : views) {
            view.showDownloadPrompt();
        }

        viewCommands.afterApply(mRequestPermissionsCommand);
    }

    @Override
    public void showProgress() {
        // Also a skip command: nothing is queued, so a view attaching later does not receive
        // showProgress.
        HideCircleProgressCommand mHideCircleProgressCommand = new HideCircleProgressCommand();
        viewCommands.beforeApply(mHideCircleProgressCommand);

        if (hasNotView()) return;

        for (SplashPresenter.SplashView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(mHideCircleProgressCommand);
    }

    @Override
    public void hideLoading() {
        // Skipped when detached as well, so hideLoading has an effect only if it arrives while a
        // view is attached; it is not replayed.
        RunMainControllerCommand mRunMainControllerCommand = new RunMainControllerCommand();
        viewCommands.beforeApply(mRunMainControllerCommand);

        if (hasNotView()) return;

        for (SplashPresenter.SplashView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(mRunMainControllerCommand);
    }

    @Override
    public void showDownloadStarted() {
        // Not replayed either: a view attaching after this call does not get showDownloadStarted,
        // though the latest updateProgress is replayed if it is still queued.
        ShowHorizontalProgressCommand mShowHorizontalProgressCommand = new ShowHorizontalProgressCommand();
        viewCommands.beforeApply(mShowHorizontalProgressCommand);

        if (hasNotView()) return;

        for (SplashPresenter.SplashView view : views) {
            view.showDownloadStarted();
        }

        viewCommands.afterApply(mShowHorizontalProgressCommand);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // Neither true nor false is stored, so a view attaching later keeps its own initial
        // visibility rather than the last value set here.
        ShowLoadingCommand mShowLoadingCommand = new ShowLoadingCommand(visible);
        viewCommands.beforeApply(mShowLoadingCommand);

        if (hasNotView()) return;

        for (SplashPresenter.SplashView view : views) {
            view.setProgressVisible(visible);
        }

        viewCommands.afterApply(mShowLoadingCommand);
    }

    @Override
    public void startInstallActivity(Intent intent) {
        // OneExecutionStateStrategy: while detached, the Intent waits in the queue and is
        // delivered once to the next attached view, then removed, so reattaching does not start
        // the activity a second time.
        ProvideApkCommand mProvideApkCommand = new ProvideApkCommand(intent);
        viewCommands.beforeApply(mProvideApkCommand);

        if (hasNotView()) return;

        for (SplashPresenter.SplashView view : views) {
            view.startInstallActivity(intent);
        }

        viewCommands.afterApply(mProvideApkCommand);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        // Skip strategy: if no view is attached when this runs, no view unregisters the receiver,
        // and the call is not retried on attach.
        UnregisterReceiverCommand mUnregisterReceiverCommand = new UnregisterReceiverCommand(broadcastReceiver);
        viewCommands.beforeApply(mUnregisterReceiverCommand);

        if (hasNotView()) return;

        for (SplashPresenter.SplashView view : views) {
            view.unregisterReceiver(broadcastReceiver);
        }

        viewCommands.afterApply(mUnregisterReceiverCommand);
    }

    @Override
    public void updateProgress(int progress) {
        // SingleStateStrategy clears the queue on every update, which also drops a pending
        // startInstallActivity or showError queued earlier. Example: 40 then 60 while detached leaves
        // only 60 to replay.
        UpdateDownloadProgressCommand mUpdateDownloadProgressCommand = new UpdateDownloadProgressCommand(progress);
        viewCommands.beforeApply(mUpdateDownloadProgressCommand);

        if (hasNotView()) return;

        for (SplashPresenter.SplashView view : views) {
            view.updateProgress(progress);
        }

        // afterApply does nothing for SingleStateStrategy, so the latest progress stays queued and
        // a view attaching later is brought up to that value.
        viewCommands.afterApply(mUpdateDownloadProgressCommand);
    }

    @Override
    public void registerReceiver(BroadcastReceiver broadcastReceiver) {
        // Also skipped when detached, so registration happens only on views present at call time;
        // pairing it with unregisterReceiver depends on a view being attached for both calls.
        RegisterReceiverCommand mRegisterReceiverCommand = new RegisterReceiverCommand(broadcastReceiver);
        viewCommands.beforeApply(mRegisterReceiverCommand);

        if (hasNotView()) return;

        for (SplashPresenter.SplashView view : views) {
            view.registerReceiver(broadcastReceiver);
        }

        viewCommands.afterApply(mRegisterReceiverCommand);
    }

    /**
     * Replays showSplashState on a view; it holds no arguments, so every replay is identical.
     */
    public final class ShowLogoAnimationCommand extends ViewCommand<SplashPresenter.SplashView> {

        public ShowLogoAnimationCommand() {
            super("showLogoAnimation", SingleStateStrategy.class);
        }

        @Override
        public void apply(SplashPresenter.SplashView mvpView) {
            mvpView.showSplashState();
        }
    }

    public final class ShowErrorCommand extends ViewCommand<SplashPresenter.SplashView> {

        /**
         * Final, so the replayed code cannot change after the command is queued.
         */
        public final int errorCode;

        public ShowErrorCommand(int errorCode) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
        }

        @Override
        public void apply(SplashPresenter.SplashView mvpView) {
            mvpView.showError(errorCode);
        }
    }

    public final class RequestPermissionsCommand extends ViewCommand<SplashPresenter.SplashView> {

        public RequestPermissionsCommand() {
            super("requestNeededPermissions", SkipStrategy.class);
        }

        @Override
        public void apply(SplashPresenter.SplashView mvpView) {
            mvpView.showDownloadPrompt();
        }
    }

    public final class HideCircleProgressCommand extends ViewCommand<SplashPresenter.SplashView> {

        public HideCircleProgressCommand() {
            super("hideCircleProgress", SkipStrategy.class);
        }

        @Override
        public void apply(SplashPresenter.SplashView mvpView) {
            mvpView.showProgress();
        }
    }

    public final class RunMainControllerCommand extends ViewCommand<SplashPresenter.SplashView> {

        public RunMainControllerCommand() {
            super("runMainController", SkipStrategy.class);
        }

        @Override
        public void apply(SplashPresenter.SplashView mvpView) {
            mvpView.hideLoading();
        }
    }

    public final class ShowHorizontalProgressCommand extends ViewCommand<SplashPresenter.SplashView> {

        public ShowHorizontalProgressCommand() {
            super("showHorizontalProgress", SkipStrategy.class);
        }

        @Override
        public void apply(SplashPresenter.SplashView mvpView) {
            mvpView.showDownloadStarted();
        }
    }

    public final class ShowLoadingCommand extends ViewCommand<SplashPresenter.SplashView> {

        public final boolean visible;

        public ShowLoadingCommand(boolean visible) {
            super("showLoading", SkipStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(SplashPresenter.SplashView mvpView) {
            mvpView.setProgressVisible(visible);
        }
    }

    public final class ProvideApkCommand extends ViewCommand<SplashPresenter.SplashView> {

        /**
         * The same Intent object is stored rather than a copy, so changes made to it after the
         * call are visible when the command is replayed.
         */
        public final Intent intent;

        public ProvideApkCommand(Intent intent) {
            super("provideApk", OneExecutionStateStrategy.class);
            this.intent = intent;
        }

        @Override
        public void apply(SplashPresenter.SplashView mvpView) {
            mvpView.startInstallActivity(intent);
        }
    }

    public final class UnregisterReceiverCommand extends ViewCommand<SplashPresenter.SplashView> {

        /**
         * The same receiver instance that was passed in, handed back unchanged to the view.
         */
        public final BroadcastReceiver receiver;

        public UnregisterReceiverCommand(BroadcastReceiver receiver) {
            super("unregisterReceiver", SkipStrategy.class);
            this.receiver = receiver;
        }

        @Override
        public void apply(SplashPresenter.SplashView mvpView) {
            mvpView.unregisterReceiver(receiver);
        }
    }

    public final class UpdateDownloadProgressCommand extends ViewCommand<SplashPresenter.SplashView> {

        /**
         * Value captured at call time; SingleStateStrategy ensures only the newest of these
         * survives in the queue.
         */
        public final int progress;

        public UpdateDownloadProgressCommand(int progress) {
            super("updateDownloadProgress", SingleStateStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(SplashPresenter.SplashView mvpView) {
            mvpView.updateProgress(progress);
        }
    }

    public final class RegisterReceiverCommand extends ViewCommand<SplashPresenter.SplashView> {

        public final BroadcastReceiver receiver;

        public RegisterReceiverCommand(BroadcastReceiver receiver) {
            super("registerBroadcastReceiver", SkipStrategy.class);
            this.receiver = receiver;
        }

        @Override
        public void apply(SplashPresenter.SplashView mvpView) {
            mvpView.registerReceiver(receiver);
        }
    }

    @Override
    public void showUpdateDialog(Update update) {
        // One-shot like showError: a call made while detached is delivered once on the next
        // attach, then dropped by afterApply, so a further reattach does not show the dialog
        // again.
        ShowUpdateDialogCommand mShowUpdateDialogCommand = new ShowUpdateDialogCommand(update);
        viewCommands.beforeApply(mShowUpdateDialogCommand);

        if (hasNotView()) return;

        for (SplashPresenter.SplashView view : views) {
            view.showUpdateDialog(update);
        }

        viewCommands.afterApply(mShowUpdateDialogCommand);
    }

    public final class ShowUpdateDialogCommand extends ViewCommand<SplashPresenter.SplashView> {

        /**
         * Reference to the caller's Update object, passed unchanged to showUpdateDialog on replay.
         */
        public final Update update;

        public ShowUpdateDialogCommand(Update update) {
            super("showUpdateDialog", OneExecutionStateStrategy.class);
            this.update = update;
        }

        @Override
        public void apply(SplashPresenter.SplashView mvpView) {
            mvpView.showUpdateDialog(update);
        }
    }
}
