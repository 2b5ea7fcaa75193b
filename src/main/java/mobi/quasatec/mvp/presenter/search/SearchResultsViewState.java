/*
 * Records each SearchResultsView call as a Moxy command and forwards it to every attached view, so
 * a view that attaches later gets the recorded state replayed. Each public method follows the same
 * sequence. It builds its command and hands it to viewCommands.beforeApply, so the strategy can
 * queue or skip it. It returns early if no view is attached; otherwise it calls the same method on
 * each view and then calls afterApply. Five commands use AddToEndSingleStrategy and keep only
 * their latest instance for replay, while the loading command uses SkipStrategy and is never kept.
 */
package mobi.quasatec.mvp.presenter.search;

import androidx.paging.PagingData;

import java.util.List;

import mobi.quasatec.data.model.Movie;
import mobi.quasatec.mvp.presenter.search.SearchResultsPresenter.SearchResultsView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public final class SearchResultsViewState extends MvpViewState<SearchResultsView>
                                          implements SearchResultsView {
	
	/**
	 * Replays showResults with the captured list, title and subtitle. AddToEndSingleStrategy
	 * replaces an earlier queued command of the same kind, so after two calls a reattaching view
	 * gets only the second list.
	 */
	public final class ShowCollationCommand 
			extends ViewCommand<SearchResultsView> {

		public final List<Movie> movies;

		public final String title;

		public final String subtitle;
		
		public ShowCollationCommand(List<Movie> movies, String title, String subtitle) {
				super("showCollation", AddToEndSingleStrategy.class);
				this.movies = movies;
				this.title = title;
				this.subtitle = subtitle;
		}

		@Override
		public void apply(SearchResultsView searchResultsView) {
			searchResultsView.showResults(movies, title, subtitle);
		}
}

	/**
	 * Carries one PagingData snapshot to showPagedResults. Only the most recent snapshot stays in
	 * the queue, so a view attaching later resumes from the latest data passed in.
	 */
	public final class AttachPagingDataCommand
			extends ViewCommand<SearchResultsView> {
		
		public final PagingData<Movie> pagingData;

		public AttachPagingDataCommand(PagingData<Movie> pagingData) {
			super("attachPagingData", AddToEndSingleStrategy.class);
			this.pagingData = pagingData;
		}

		@Override
		public void apply(SearchResultsView searchResultsView) {
			searchResultsView.showPagedResults(pagingData);
		}
	}

	/**
	 * Takes no arguments and replays showEmpty; under AddToEndSingleStrategy, repeated calls leave
	 * a single queued instance.
	 */
	public final class ShowErrorInternetConnectionCommand
			extends ViewCommand<SearchResultsView> {
		
		public ShowErrorInternetConnectionCommand() {
			super("showErrorInternetConnection", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(SearchResultsView searchResultsView) {
			searchResultsView.showEmpty();
		}
	}

	/**
	 * Replays showLoading and, like the other AddToEndSingleStrategy commands, survives in the
	 * queue for views that attach later.
	 */
	public final class ShowErrorsAndHideSearchListCommand
			extends ViewCommand<SearchResultsView> {

		public ShowErrorsAndHideSearchListCommand() {
			super("showErrorsAndHideSearchList", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(SearchResultsView searchResultsView) {
			searchResultsView.showLoading();
		}
	}

	/**
	 * Replays showError; one instance at most is kept for replay.
	 */
	public final class OnEmptyCommand
			extends ViewCommand<SearchResultsView> {

		public OnEmptyCommand() {
			super("onEmpty", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(SearchResultsView searchResultsView) {
			searchResultsView.showError();
		}
	}

	/**
	 * SkipStrategy keeps nothing, so a setLoading call made while no view is attached is lost, and
	 * a view attached afterwards never receives that flag.
	 */
	public final class ShowLoadingCommand extends ViewCommand<SearchResultsView> {

		public final boolean isLoading;

		public ShowLoadingCommand(boolean isLoading) {
			super("showLoading", SkipStrategy.class);
			this.isLoading = isLoading;
		}

		@Override
		public void apply(SearchResultsView searchResultsView) {
			searchResultsView.setLoading(isLoading);
		}
	}

	@Override
	public void showResults(List<Movie> data, String title, String forecast) {
		ShowCollationCommand showCollationCommand = new ShowCollationCommand(data, title, forecast);
		// The command is recorded before the view check, so it is queued even when nothing is
		// attached; the early return then skips only the delivery and afterApply.
		viewCommands.beforeApply(showCollationCommand);

		if (hasNotView()) {
			return;
		}

		for (SearchResultsView view : views) {
			view.showResults(data, title, forecast);
		}

		// afterApply runs once every attached view has received the call; under this strategy the
		// command stays queued for replay.
		viewCommands.afterApply(showCollationCommand);
	}

	@Override
	public void showPagedResults(PagingData<Movie> data) {
		AttachPagingDataCommand attachPagingDataCommand = new AttachPagingDataCommand(data);
		viewCommands.beforeApply(attachPagingDataCommand);

		if (hasNotView()) {
			return;
		}

		for (SearchResultsView view : views) {
			view.showPagedResults(data);
		}

		viewCommands.afterApply(attachPagingDataCommand);
	}

	@Override
	public void setLoading(boolean isLoading) {
		ShowLoadingCommand showErrorCommand = new ShowLoadingCommand(isLoading);
		// With SkipStrategy, beforeApply and afterApply leave the queue unchanged, so only views
		// attached at this moment see the flag.
		viewCommands.beforeApply(showErrorCommand);

		if (hasNotView()) {
			return;
		}

		for (SearchResultsView view : views) {
			view.setLoading(isLoading);
		}

		viewCommands.afterApply(showErrorCommand);
	}

	@Override
	public void showEmpty() {
		// Forwards showEmpty through the same queue-then-deliver sequence used by showResults.
		ShowErrorInternetConnectionCommand showErrorCommand = new ShowErrorInternetConnectionCommand();
		viewCommands.beforeApply(showErrorCommand);

		if (hasNotView()) {
			return;
		}

		for (SearchResultsView view : views) {
			view.showEmpty();
		}

		viewCommands.afterApply(showErrorCommand);
	}

	@Override
	public void showLoading() {
		ShowErrorsAndHideSearchListCommand showErrorsAndHideSearchListCommand = new ShowErrorsAndHideSearchListCommand();
		viewCommands.beforeApply(showErrorsAndHideSearchListCommand);

		if (hasNotView()) {
			return;
		}

		for (SearchResultsView view : views) {
			view.showLoading();
		}

		viewCommands.afterApply(showErrorsAndHideSearchListCommand);
	}

	@Override
	public void showError() {
		OnEmptyCommand onEmptyCommand = new OnEmptyCommand();
		viewCommands.beforeApply(onEmptyCommand);

		if (hasNotView()) {
			return;
		}

		for (SearchResultsView view : views) {
			view.showError();
		}

		viewCommands.afterApply(onEmptyCommand);
	}
}
