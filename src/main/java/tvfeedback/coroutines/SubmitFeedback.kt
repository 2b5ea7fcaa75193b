package tvfeedback.coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.report_error.TvFeedbackPresenter

suspend fun TvFeedbackPresenter.submitFeedback() {
    // устанавливаем начальные параметры
    viewState.setSendDisabled(true)
    viewState.showProgressBar(true)
    // Keeps progress shown at least one second before checking input.
    delay(1000L)

    withContext(Dispatchers.IO) {
        // проверка введённых данных
        val checkWell = errorType.isNullOrEmpty().not() && (!descriptionRequired || description.isNotEmpty())
        // The error type is checked first, so its message wins when both checks fail.
        when {
            errorType.isNullOrEmpty() -> selectedErrorIndex = R.string.need_error_type
            descriptionRequired && description.isEmpty() -> selectedErrorIndex = R.string.need_description
        }
        // если что-то подкачало, то сообщаем об этом
        if (checkWell.not()) {
            withContext(Dispatchers.Main) {
                viewState.showProgressBar(false)
                viewState.setSendDisabled(false)
                viewState.setProgress(selectedErrorIndex)
            }
            // иначе пробуем отправить фидбек
        } else {
            var error = false
            // Any exception, including a null api, marks the send as failed.
            try {
                zonaApi.api!!.userFeedback(TvFeedbackPresenter.createRequest(this@submitFeedback))
            } catch (exception: Exception) {
                error = true
            }
            if (!error) {
                // в основном потоке посылаем сигнал об успехе задачи
                try {
                    withContext(Dispatchers.Main) {
                        viewState.showProgressBar(false)
                        viewState.showFeedbackSent()
                    }
                } catch (exception: Exception) {
                    error = true
                }
            }
            if (error) {
                // сообщаем в основном потоке о неудаче
                withContext(Dispatchers.Main) {
                    viewState.setSendDisabled(false)
                    viewState.showProgressBar(false)
                    viewState.showMessage(context.resources.getString(R.string.error_default))
                }
            }
        }
    }
}
