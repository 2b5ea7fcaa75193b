/*
 * Records the profile screen's calls in Moxy's command queue and forwards them to every attached
 * view. The screen fills five short lists, covering watched and favorite movies and series plus
 * favorite channels, and it can launch an Intent. Each method wraps its arguments in a command,
 * lets the queue apply the strategy, returns early with no view, calls the same method on every
 * view and then runs afterApply. Every command here uses OneExecutionStateStrategy, so each list
 * or Intent reaches a view once and is not replayed when the view is recreated.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.profile;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import mobi.quasatec.data.model.Channel;
import mobi.quasatec.data.model.Movie;
import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvProfilePresenter.TvProfileView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public final class TvProfileViewState extends MvpViewState<TvProfileView> implements TvProfileView {

  @Override
  public final void showWatchedMovies(Context context, List<Movie> data) {
    // The Context and the list are both stored, so a command queued while no view is attached
    // delivers the same pair on the next attach.
    InitWatchedMoviesShortListCommand command =
        new InitWatchedMoviesShortListCommand(context, data);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (TvProfileView tvProfileView : views) {
      tvProfileView.showWatchedMovies(context, data);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public final void openIntent(Intent intent) {
    // openIntent is carried by RunContactSupportIntentCommand and is delivered once, so the Intent
    // is not launched again when the view reattaches.
    RunContactSupportIntentCommand command = new RunContactSupportIntentCommand(intent);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (TvProfileView tvProfileView : views) {
      tvProfileView.openIntent(intent);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public final void showFavoriteSeries(Context context, List<Movie> data) {
    // Built before the no-view check so that series queued while detached still reach the next
    // view once.
    InitFavoriteSeriesShortListCommand command = new InitFavoriteSeriesShortListCommand(
        context, data);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (TvProfileView tvProfileView : views) {
      tvProfileView.showFavoriteSeries(context, data);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public final void showWatchedSeries(Context context, List<Movie> data) {
    InitWatchedSeriesShortListCommand command =
        new InitWatchedSeriesShortListCommand(context, data);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (TvProfileView tvProfileView : views) {
      tvProfileView.showWatchedSeries(context, data);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public final void showFavoriteMovies(Context context, List<Movie> data) {
    // Like the other list calls, this is one-shot; a recreated view gets an empty favorite-movies
    // list unless the presenter calls showFavoriteMovies again.
    InitFavoriteMoviesShortListCommand command =
        new InitFavoriteMoviesShortListCommand(context, data);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (TvProfileView tvProfileView : views) {
      tvProfileView.showFavoriteMovies(context, data);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public final void showFavoriteTvs(Context context, List<Channel> favoritesList) {
    // Channel lists follow the same path as the movie lists, only with List<Channel> data.
    InitFavoritesTvChannelsShortListCommand command =
        new InitFavoritesTvChannelsShortListCommand(context, favoritesList);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (TvProfileView tvProfileView : views) {
      tvProfileView.showFavoriteTvs(context, favoritesList);
    }

    viewCommands.afterApply(command);
  }

  /* Commands */
  public final class InitWatchedMoviesShortListCommand extends ViewCommand<TvProfileView> {
    public final Context context;
    public final List<Movie> movies;

    public InitWatchedMoviesShortListCommand(Context context, List<Movie> movies) {
      // OneExecutionStateStrategy removes the command after its first delivery, so it never sits
      // in the queue for a second view.
      super("initWatchedMoviesShortList", OneExecutionStateStrategy.class);
      this.context = context;
      this.movies = movies;
    }

    @Override
    public final void apply(TvProfileView tvProfileView) {
      tvProfileView.showWatchedMovies(context, movies);
    }
  }

  public final class InitWatchedSeriesShortListCommand extends ViewCommand<TvProfileView> {
    public final Context context;
    public final List<Movie> movies;

    public InitWatchedSeriesShortListCommand(Context context, List<Movie> movies) {
      super("initWatchedSeriesShortList", OneExecutionStateStrategy.class);
      this.context = context;
      this.movies = movies;
    }

    @Override
    public final void apply(TvProfileView tvProfileView) {
      tvProfileView.showWatchedSeries(context, movies);
    }
  }

  public final class InitFavoriteMoviesShortListCommand extends ViewCommand<TvProfileView> {
    public final Context context;
    public final List<Movie> movies;

    public InitFavoriteMoviesShortListCommand(Context context, List<Movie> movies) {
      super("initFavoriteMoviesShortList", OneExecutionStateStrategy.class);
      this.context = context;
      this.movies = movies;
    }

    @Override
    public final void apply(TvProfileView tvProfileView) {
      tvProfileView.showFavoriteMovies(context, movies);
    }
  }

  public final class InitFavoriteSeriesShortListCommand extends ViewCommand<TvProfileView> {
    public final Context context;
    public final List<Movie> movies;

    public InitFavoriteSeriesShortListCommand(Context context, List<Movie> movies) {
      super("initFavoriteSeriesShortList", OneExecutionStateStrategy.class);
      this.context = context;
      this.movies = movies;
    }

    @Override
    public final void apply(TvProfileView tvProfileView) {
      tvProfileView.showFavoriteSeries(context, movies);
    }
  }

  public final class InitFavoritesTvChannelsShortListCommand
      extends ViewCommand<TvProfileView> {
    public final Context context;
    public final List<Channel> channels;

    public InitFavoritesTvChannelsShortListCommand(Context context,
                                                   List<Channel> channels) {
      // One-shot like the movie and series list commands, under its own tag
      // "initFavoritesTvChannelsShortList".
      super("initFavoritesTvChannelsShortList", OneExecutionStateStrategy.class);
      this.context = context;
      this.channels = channels;
    }

    @Override
    public final void apply(TvProfileView tvProfileView) {
      tvProfileView.showFavoriteTvs(context, channels);
    }
  }

  public final class RunContactSupportIntentCommand extends ViewCommand<TvProfileView> {
    public final Intent intent;

    public RunContactSupportIntentCommand(Intent intent) {
      // The Intent is held only until one view receives it, after which the strategy removes the
      // command from the queue.
      super("runContactSupportIntent", OneExecutionStateStrategy.class);
      this.intent = intent;
    }

    @Override
    public final void apply(TvProfileView tvProfileView) {
      tvProfileView.openIntent(intent);
    }
  }
}
