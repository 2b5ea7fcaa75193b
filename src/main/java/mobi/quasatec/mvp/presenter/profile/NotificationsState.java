/*
 * Moxy view state for the notifications screen: addNotifications entries are kept and replayed to
 * every view that attaches, while showEmptyState is queued under the "closeController" tag and
 * delivered only once. Each method queues its command, returns early when no view is attached,
 * otherwise calls every view and then runs afterApply.
 */
package mobi.quasatec.mvp.presenter.profile;

import java.util.List;

import mobi.quasatec.data.model.Notification;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public final class NotificationsState extends MvpViewState<NotificationsPresenter.NotificationsView> implements NotificationsPresenter.NotificationsView {
    @Override
    public final void addNotifications(List<Notification> list) {
        InitNotificationsCommand command = new InitNotificationsCommand(list);
        viewCommands.beforeApply(command);
        // Returning here keeps the entry queued; because AddToEndStrategy never removes it, the
        // notifications are replayed again on each later attach too.
        if (hasNotView()) {
            return;
        }
        for (NotificationsPresenter.NotificationsView view : views) {
            view.addNotifications(list);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showEmptyState() {
        CloseControllerCommand command = new CloseControllerCommand();
        viewCommands.beforeApply(command);
        // This return leaves the one-shot entry queued, and it is removed only after it reaches a
        // view.
        if (hasNotView()) {
            return;
        }
        for (NotificationsPresenter.NotificationsView view : views) {
            view.showEmptyState();
        }
        viewCommands.afterApply(command);
    }

    public final class InitNotificationsCommand extends ViewCommand<NotificationsPresenter.NotificationsView> {
        public final List<Notification> notifications;

        public InitNotificationsCommand(List<Notification> list) {
            // With the "initList" tag and AddToEndStrategy, two calls give a newly attached view
            // two addNotifications calls.
            super("initList", AddToEndStrategy.class);
            this.notifications = list;
        }

        @Override
        public final void apply(NotificationsPresenter.NotificationsView view) {
            view.addNotifications(this.notifications);
        }
    }

    public final class CloseControllerCommand extends ViewCommand<NotificationsPresenter.NotificationsView> {
        public CloseControllerCommand() {
            super("closeController", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(NotificationsPresenter.NotificationsView view) {
            view.showEmptyState();
        }
    }
}
