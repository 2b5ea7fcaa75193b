package app.movie.details;

import android.content.Intent;

import mobi.quasatec.data.model.Update;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * The TV splash screen's view: TvSplashPresenter and its coroutines call it, TvSplashController
 * implements it. Navigation and error screens run once; the loading and progress state is kept.
 */
@OneExecution
public interface SplashView extends MvpView {

    void handleApkIntent(Intent apkIntent);

    @AddToEndSingle
    void setProgress(int progress);

    void onUpdateAvailable(Update update);

    void showUpdateError();

    void openMainScreen();

    @AddToEndSingle
    void showSplash(boolean isVisible);

    void showConnectionError();

    void showErrorMessage(int msgId);
}
