/*
 * Supplies Moxy with a new PlayerSettingsViewState each time getViewState is called, which gives
 * the settings presenter the proxy that records and forwards its view calls.
 */
package mobi.quasatec.mvp.presenter.player;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;
import viewstate.PlayerSettingsViewState;

public class PlayerSettingsPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return (MvpViewState) new PlayerSettingsViewState();
  }
}
