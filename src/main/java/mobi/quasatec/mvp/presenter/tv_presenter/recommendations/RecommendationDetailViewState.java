/*
 * Moxy view state for TvRecommendationDetailView. Each view method wraps its arguments in a
 * command and lets the command's strategy record it with beforeApply. It then forwards the call to
 * every attached view and lets the strategy finish with afterApply. When no view is attached the
 * method returns early, so commands that beforeApply kept stay queued and are replayed when a view
 * attaches. Every command here uses OneExecutionStateStrategy except SetProgressCommand, which
 * uses SkipStrategy: progress codes sent with no view are lost, while the rest run once and are
 * then removed.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.recommendations;

import mobi.quasatec.data.model.Movie;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public final class RecommendationDetailViewState extends MvpViewState<TvRecommendationDetailPresenter.TvRecommendationDetailView>
        implements TvRecommendationDetailPresenter.TvRecommendationDetailView {
    @Override
    public void hideMessage() {
        HideMessageCommand command = new HideMessageCommand();
        // beforeApply has to run before the view check: under OneExecutionStateStrategy it queues
        // the command, so a call made while no view is attached is still delivered once a view
        // attaches.
        viewCommands.beforeApply(command);
        // Returning here skips afterApply and leaves the queued command in place; with a view
        // attached, afterApply removes it again, so it is not replayed on the next attach.
        if (hasNotView()) return;
        for (TvRecommendationDetailPresenter.TvRecommendationDetailView view : views) {
            view.hideMessage();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setProgress(int code) {
        SetProgressCommand command = new SetProgressCommand(code);
        viewCommands.beforeApply(command);
        // SkipStrategy stores nothing, so a progress code sent while no view is attached is
        // dropped instead of being replayed.
        if (hasNotView()) return;
        for (TvRecommendationDetailPresenter.TvRecommendationDetailView view : views) {
            view.setProgress(code);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvRecommendationDetailPresenter.TvRecommendationDetailView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

   @Override public final void showLoading() {
      // The command built here is PopDetailsControllerCommand; its apply calls showLoading, so a
      // replay reproduces this method's call.
      PopDetailsControllerCommand command = new PopDetailsControllerCommand();
      viewCommands.beforeApply(command);

      if (hasNotView()) {
         return;
      }

      for (TvRecommendationDetailPresenter.TvRecommendationDetailView view : views) {
         view.showLoading();
      }

      viewCommands.afterApply(command);
   }

   @Override public final void showMovie(Movie movie) {
      OpenMovieCommand command = new OpenMovieCommand(movie);
      // With no view attached, the OpenMovieCommand stays queued and the movie is shown once on
      // the next attach; with a view, it is shown now and then dequeued by afterApply.
      viewCommands.beforeApply(command);

      if (hasNotView()) {
         return;
      }

      for (TvRecommendationDetailPresenter.TvRecommendationDetailView view : views) {
         view.showMovie(movie);
      }

      viewCommands.afterApply(command);
   }

   @Override public final void hideLoading() {
      // OpenFiltersCommand is the command for hideLoading; its apply calls hideLoading with no
      // arguments.
      OpenFiltersCommand command = new OpenFiltersCommand();
      viewCommands.beforeApply(command);

      if (hasNotView()) {
         return;
      }

      for (TvRecommendationDetailPresenter.TvRecommendationDetailView view : views) {
         view.hideLoading();
      }

      viewCommands.afterApply(command);
   }

   public final class PopDetailsControllerCommand extends ViewCommand<TvRecommendationDetailPresenter.TvRecommendationDetailView> {
      public PopDetailsControllerCommand() {
         super("popDetailsController", OneExecutionStateStrategy.class);
      }

      @Override public final void apply(TvRecommendationDetailPresenter.TvRecommendationDetailView mvpView) {
         mvpView.showLoading();
      }
   }

   public final class OpenMovieCommand extends ViewCommand<TvRecommendationDetailPresenter.TvRecommendationDetailView> {
      /**
       * Kept so a queued command can pass the same Movie reference to a view that attaches later;
       * the constructor stores it as given.
       */
      public final Movie movie;

      public OpenMovieCommand(Movie movie) {
         super("openMovie", OneExecutionStateStrategy.class);
         this.movie = movie;
      }

      @Override public final void apply(TvRecommendationDetailPresenter.TvRecommendationDetailView mvpView) {
         mvpView.showMovie(movie);
      }
   }

   public final class OpenFiltersCommand extends ViewCommand<TvRecommendationDetailPresenter.TvRecommendationDetailView> {
      public OpenFiltersCommand() {
         super("openFilters", OneExecutionStateStrategy.class);
      }

      @Override public final void apply(TvRecommendationDetailPresenter.TvRecommendationDetailView mvpView) {
         mvpView.hideLoading();
      }
   }

    public final class HideMessageCommand extends ViewCommand<TvRecommendationDetailPresenter.TvRecommendationDetailView> {
        HideMessageCommand() {
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvRecommendationDetailPresenter.TvRecommendationDetailView view) {
            view.hideMessage();
        }
    }

    public final class SetProgressCommand extends ViewCommand<TvRecommendationDetailPresenter.TvRecommendationDetailView> {
        /**
         * Held for apply, although under SkipStrategy this command is never kept in the queue for
         * replay.
         */
        public final int code;

        SetProgressCommand(int code) {
            super("showError", SkipStrategy.class);
            this.code = code;
        }

        @Override
        public void apply(TvRecommendationDetailPresenter.TvRecommendationDetailView view) {
            view.setProgress(code);
        }
    }

    public final class ShowMessageCommand extends ViewCommand<TvRecommendationDetailPresenter.TvRecommendationDetailView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(TvRecommendationDetailPresenter.TvRecommendationDetailView view) {
            view.showMessage(message);
        }
    }
}
