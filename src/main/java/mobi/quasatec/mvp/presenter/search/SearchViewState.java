/*
 * Implements SearchView as a Moxy view state. Each interface call is wrapped in a command and
 * passed to viewCommands.beforeApply. If a view is attached, the call is forwarded to every
 * attached view and finished with afterApply; with no view attached, only the queue is touched.
 * The command's strategy decides what a view attaching later will see: AddToEndStrategy commands
 * accumulate in call order, OneExecutionStateStrategy commands wait in the queue until a view
 * applies them and are then removed, and SkipStrategy commands reach only views attached at call
 * time. Command classes are declared after the methods, and each one replays exactly one
 * SearchView method with its captured arguments.
 */
package mobi.quasatec.mvp.presenter.search;

import android.content.Intent;

import java.util.List;

import mobi.quasatec.data.model.Movie;
import mobi.quasatec.data.model.response.Collection;
import mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public final class SearchViewState extends MvpViewState<SearchView>
                                   implements SearchView {
  /**
   * The collection reaches only views attached now. Its SkipStrategy command is not kept, so a
   * view that attaches later does not receive it.
   */
  @Override
  public final void showCollection(Collection collection) {
    ShowCollectionCommand showCollectionCommand =
            new ShowCollectionCommand(collection);
    viewCommands.beforeApply(showCollectionCommand);

    // The early return skips afterApply. This matters for OneExecutionStateStrategy commands: they
    // stay queued until a view attaches and applies them.
    if (hasNotView()) {
      return;
    }

    for (SearchView view : views) {
      view.showCollection(collection);
    }

    viewCommands.afterApply(showCollectionCommand);
  }

  /**
   * Clearing results uses SkipStrategy, so a clear issued while no view is attached is not
   * replayed later.
   */
  @Override
  public final void clearResults() {
    OnEmptySuggestsCommand clearResultsCommand =
            new OnEmptySuggestsCommand();
    viewCommands.beforeApply(clearResultsCommand);

    if (hasNotView()) {
      return;
    }

    for (SearchView view : views) {
      view.clearResults();
    }

    viewCommands.afterApply(clearResultsCommand);
  }

  /**
   * showQuery uses OneExecutionStateStrategy. If no view is attached, the query waits in the
   * queue; afterApply removes it once it is delivered, so a view reattaching after that does not
   * open it again.
   */
  @Override
  public final void showQuery(String query) {
    OpenSearchResultsCommand showQueryCommand =
            new OpenSearchResultsCommand(query);
    viewCommands.beforeApply(showQueryCommand);

    if (hasNotView()) {
      return;
    }

    for (SearchView view : views) {
      view.showQuery(query);
    }

    viewCommands.afterApply(showQueryCommand);
  }

  /**
   * Forwards showLoading through a SkipStrategy command, so only currently attached views react.
   */
  @Override
  public final void showLoading() {
    HideErrorCommand showLoadingCommand =
            new HideErrorCommand();
    viewCommands.beforeApply(showLoadingCommand);

    if (hasNotView()) {
      return;
    }

    for (SearchView view : views) {
      view.showLoading();
    }

    viewCommands.afterApply(showLoadingCommand);
  }

  @Override
  public final void showResults(List<Movie> movies, String queryString) {
    // Movies and query string go only to attached views; neither is kept for replay.
    ShowSuggestsCommand showLoadingCommand =
            new ShowSuggestsCommand(movies, queryString);
    viewCommands.beforeApply(showLoadingCommand);

    if (hasNotView()) {
      return;
    }

    for (SearchView view : views) {
      view.showResults(movies, queryString);
    }

    viewCommands.afterApply(showLoadingCommand);
  }

  @Override
  public final void showEmptyViews() {
    HideLastMoviesCommand showLastViewsCommand =
            new HideLastMoviesCommand();
    viewCommands.beforeApply(showLastViewsCommand);

    if (hasNotView()) {
      return;
    }

    for (SearchView view : views) {
      view.showEmptyViews();
    }

    viewCommands.afterApply(showLastViewsCommand);
  }

  /**
   * Gets the same one-shot delivery as showQuery. Calling showMovie with no view attached keeps
   * the command queued; the next attached view applies it once, and then it is dropped.
   */
  @Override
  public final void showMovie(Movie movie) {
    OpenMovieControllerCommand openMovieControllerCommand =
            new OpenMovieControllerCommand(movie);
    viewCommands.beforeApply(openMovieControllerCommand);

    if (hasNotView()) {
      return;
    }

    for (SearchView view : views) {
      view.showMovie(movie);
    }

    viewCommands.afterApply(openMovieControllerCommand);
  }

  /**
   * initSearch uses AddToEndStrategy, so every call stays queued. For example, three calls made
   * before a view attaches replay initSearch three times when it attaches.
   */
  @Override
  public final void initSearch() {
    CallKeyboardCommand callKeyboardCommand =
            new CallKeyboardCommand();
    viewCommands.beforeApply(callKeyboardCommand);

    if (hasNotView()) {
      return;
    }

    for (SearchView view : views) {
      view.initSearch();
    }

    viewCommands.afterApply(callKeyboardCommand);
  }

  /**
   * The Intent is passed straight to the views. Its SkipStrategy command is not kept, so a view
   * attaching later never receives this request.
   */
  @Override
  public final void startSpeechRecognition(Intent intent) {
    StartSpeechIntentCommand startSpeechIntentCommand =
            new StartSpeechIntentCommand(intent);
    viewCommands.beforeApply(startSpeechIntentCommand);

    if (hasNotView()) {
      return;
    }

    for (SearchView view : views) {
      view.startSpeechRecognition(intent);
    }

    viewCommands.afterApply(startSpeechIntentCommand);
  }

  /**
   * Also not replayed; a speech error shown while no view is attached is lost.
   */
  @Override
  public final void showSpeechError() {
    SpeechIntentErrorCommand onErrorStartSpeechCommand =
            new SpeechIntentErrorCommand();
    viewCommands.beforeApply(onErrorStartSpeechCommand);

    if (hasNotView()) {
      return;
    }

    for (SearchView view : views) {
      view.showSpeechError();
    }

    viewCommands.afterApply(onErrorStartSpeechCommand);
  }

  @Override
  public final void setLoading(boolean isLoading) {
    // The loading flag is not recorded under SkipStrategy, so a view attached afterwards does not
    // receive it.
    ShowLoadingCommand setRefreshingCommand =
            new ShowLoadingCommand(isLoading);
    viewCommands.beforeApply(setRefreshingCommand);

    if (hasNotView()) {
      return;
    }

    for (SearchView view : views) {
      view.setLoading(isLoading);
    }

    viewCommands.afterApply(setRefreshingCommand);
  }

  /**
   * Forwards showEmptyQueries once to attached views; nothing is queued for later ones.
   */
  @Override
  public final void showEmptyQueries() {
    HideRecentQueriesCommand showRecentQueriesCommand =
            new HideRecentQueriesCommand();
    viewCommands.beforeApply(showRecentQueriesCommand);

    if (hasNotView()) {
      return;
    }

    for (SearchView view : views) {
      view.showEmptyQueries();
    }

    viewCommands.afterApply(showRecentQueriesCommand);
  }

  @Override
  public final void showError() {
    // showError is one-shot, like showQuery and showMovie: queued until applied, then removed by
    // afterApply.
    OnErrorCommand onErrorCommand =
            new OnErrorCommand();
    viewCommands.beforeApply(onErrorCommand);

    if (hasNotView()) {
      return;
    }

    for (SearchView view : views) {
      view.showError();
    }

    viewCommands.afterApply(onErrorCommand);
  }

  /**
   * Each list of last-viewed movies is appended to the queue. A reattached view receives every
   * list passed so far, in call order, with the newest applied last.
   */
  @Override
  public final void showLastViews(List<Movie> data) {
    ShowLastViewsCommand showLastViewsCommand =
            new ShowLastViewsCommand(data);
    viewCommands.beforeApply(showLastViewsCommand);

    if (hasNotView()) {
      return;
    }

    for (SearchView view : views) {
      view.showLastViews(data);
    }

    viewCommands.afterApply(showLastViewsCommand);
  }

  @Override
  public final void showLastQueries(List<String> queries) {
    // Recent queries accumulate the same way as last views, so replay applies every list passed
    // in, oldest first.
    ShowRecentQueryCommand showRecentQueriesCommand =
            new ShowRecentQueryCommand(queries);
    viewCommands.beforeApply(showRecentQueriesCommand);

    if (hasNotView()) {
      return;
    }

    for (SearchView view : views) {
      view.showLastQueries(queries);
    }

    viewCommands.afterApply(showRecentQueriesCommand);
  }

  /**
   * hideLoading is forwarded only to views attached at call time.
   */
  @Override
  public final void hideLoading() {
    HideNothingFoundCommand onNothingFoundCommand =
            new HideNothingFoundCommand();
    viewCommands.beforeApply(onNothingFoundCommand);

    if (hasNotView()) {
      return;
    }

    for (SearchView view : views) {
      view.hideLoading();
    }

    viewCommands.afterApply(onNothingFoundCommand);
  }

  @Override
  public final void clearSearchHistory() {
    // Uses SkipStrategy, so clearing the history is not replayed to a view attaching later.
    ClearSearchFieldCommand clearSearchFieldCommand =
            new ClearSearchFieldCommand();
    viewCommands.beforeApply(clearSearchFieldCommand);

    if (hasNotView()) {
      return;
    }

    for (SearchView view : views) {
      view.clearSearchHistory();
    }

    viewCommands.afterApply(clearSearchFieldCommand);
  }

  /**
   * Replays initSearch. AddToEndStrategy keeps every instance queued, unlike the SkipStrategy
   * commands below.
   */
  public final class CallKeyboardCommand extends ViewCommand<SearchView> {
    public CallKeyboardCommand() {
      super("callKeyboard", AddToEndStrategy.class);
    }

    @Override
    public void apply(SearchView view) {
      view.initSearch();
    }
  }

  /**
   * Holds the speech Intent only for the current delivery; SkipStrategy never queues it.
   */
  public final class StartSpeechIntentCommand extends ViewCommand<SearchView> {
    public final Intent intent;

    public StartSpeechIntentCommand(Intent intent) {
      super("startSpeechIntent", SkipStrategy.class);
      this.intent = intent;
    }

    @Override
    public void apply(SearchView view) {
      view.startSpeechRecognition(intent);
    }
  }

  /**
   * Replays showResults with the captured movies and query string.
   */
  public final class ShowSuggestsCommand extends ViewCommand<SearchView> {
    public final List<Movie> movies;
    public final String queryString;

    public ShowSuggestsCommand(List<Movie> movies, String queryString) {
      super("showSuggests", SkipStrategy.class);
      this.movies = movies;
      this.queryString = queryString;
    }

    @Override
    public void apply(SearchView view) {
      view.showResults(movies, queryString);
    }
  }

  public final class HideLastMoviesCommand extends ViewCommand<SearchView> {
    public HideLastMoviesCommand() {
      super("hideLastMovies", SkipStrategy.class);
    }

    @Override
    public void apply(SearchView view) {
      view.showEmptyViews();
    }
  }

  public final class OnEmptySuggestsCommand extends ViewCommand<SearchView> {
    public OnEmptySuggestsCommand() {
      super("onEmptySuggests", SkipStrategy.class);
    }

    @Override
    public void apply(SearchView view) {
      view.clearResults();
    }
  }

  /**
   * Holds the movie until one view applies the command; after afterApply the command is gone from
   * the queue.
   */
  public final class OpenMovieControllerCommand extends ViewCommand<SearchView> {

    public final Movie movie;

    public OpenMovieControllerCommand(Movie movie) {
      super("openMovieController", OneExecutionStateStrategy.class);
      this.movie = movie;
    }

    @Override
    public void apply(SearchView view) {
      view.showMovie(movie);
    }
  }

  public final class ClearSearchFieldCommand extends ViewCommand<SearchView> {
    public ClearSearchFieldCommand() {
      super("clearSearchField", SkipStrategy.class);
    }

    @Override
    public void apply(SearchView view) {
      view.clearSearchHistory();
    }
  }

  /**
   * Replays showLastQueries with its captured list; instances pile up under AddToEndStrategy.
   */
  public final class ShowRecentQueryCommand extends ViewCommand<SearchView> {
    public final List<String> queries;

    public ShowRecentQueryCommand(List<String> queries) {
      super("showRecentQuery", AddToEndStrategy.class);
      this.queries = queries;
    }

    @Override
    public void apply(SearchView view) {
      view.showLastQueries(queries);
    }
  }

  public final class HideErrorCommand extends ViewCommand<SearchView> {
    public HideErrorCommand() {
      super("hideError", SkipStrategy.class);
    }

    @Override
    public void apply(SearchView view) {
      view.showLoading();
    }
  }

  public final class HideRecentQueriesCommand extends ViewCommand<SearchView> {
    public HideRecentQueriesCommand() {
      super("hideRecentQueries", SkipStrategy.class);
    }

    @Override
    public void apply(SearchView view) {
      view.showEmptyQueries();
    }
  }

  /**
   * Carries the Collection to showCollection for views attached at call time.
   */
  public final class ShowCollectionCommand extends ViewCommand<SearchView> {
    public final Collection collection;

    public ShowCollectionCommand(Collection collection) {
      super("showCollection", SkipStrategy.class);
      this.collection = collection;
    }

    @Override
    public void apply(SearchView view) {
      view.showCollection(collection);
    }
  }

  /**
   * One-shot error command; it is removed from the queue after its first successful delivery.
   */
  public final class OnErrorCommand extends ViewCommand<SearchView> {
    public OnErrorCommand() {
      super("onError", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(SearchView view) {
      view.showError();
    }
  }

  /**
   * Keeps the query until a view applies it once, then leaves the queue.
   */
  public final class OpenSearchResultsCommand extends ViewCommand<SearchView> {

    public final String query;

    public OpenSearchResultsCommand(String query) {
      super("openSearchResults", OneExecutionStateStrategy.class);
      this.query = query;
    }

    @Override
    public void apply(SearchView view) {
      view.showQuery(query);
    }
  }

  /**
   * Replays showLastViews with its captured list; each instance stays queued.
   */
  public final class ShowLastViewsCommand extends ViewCommand<SearchView> {
    public final List<Movie> movies;

    public ShowLastViewsCommand(List<Movie> movies) {
      super("showLastViews", AddToEndStrategy.class);
      this.movies = movies;
    }

    @Override
    public void apply(SearchView view) {
      view.showLastViews(movies);
    }
  }

  /**
   * Applies setLoading with the captured flag. Nothing is stored between calls, because
   * SkipStrategy bypasses the queue.
   */
  public final class ShowLoadingCommand extends ViewCommand<SearchView> {

    public final boolean isLoading;

    public ShowLoadingCommand(boolean isLoading) {
      super("showLoading", SkipStrategy.class);
      this.isLoading = isLoading;
    }

    @Override
    public void apply(SearchView view) {
      view.setLoading(isLoading);
    }
  }

  /**
   * Replays hideLoading; it is not queued.
   */
  public final class HideNothingFoundCommand extends ViewCommand<SearchView> {
    public HideNothingFoundCommand() {
      super("hideNothingFound", SkipStrategy.class);
    }

    @Override
    public void apply(SearchView view) {
      view.hideLoading();
    }
  }

  /**
   * Replays showSpeechError for views attached at call time only.
   */
  public final class SpeechIntentErrorCommand extends ViewCommand<SearchView> {
    public SpeechIntentErrorCommand() {
      super("onErrorStartSpeechIntent", SkipStrategy.class);
    }

    @Override
    public void apply(SearchView view) {
      view.showSpeechError();
    }
  }
}
