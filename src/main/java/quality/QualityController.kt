/*
 * Shows one radio button per stream of a Quality and reports clicks to the parent controller. The
 * Quality arrives through the arguments bundle and is read in onCreateView. There, the currently
 * selected stream is put first and the others follow. addQualityButton registers each button's
 * generated id in streamsById. The click handler and onAttach both look streams up through that
 * map, and onAttach also needs the radioGroup assigned in onCreateView.
 */
package quality

import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import app.mvp2.BaseMvpController
import mobi.quasatec.data.model.Quality
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.lite.R

/**
 * Контроллер для выбора потока нужного качества
 */
class QualityController : BaseMvpController {

    /**
     * Keyed by generated view ids; insertion order matches button order.
     */
    var streamsById = LinkedHashMap<Int, StreamInfo>()
    val buttons = arrayListOf<RadioButton>()
    var quality: Quality? = null
    lateinit var radioGroup: RadioGroup

    constructor()

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Marks the button whose stream equals StreamSelection.selectedStream, so the current
        // choice shows as checked.
        streamsById.forEach { (id, streamInfo) ->
            if (streamInfo == StreamSelection.selectedStream) {
                radioGroup.check(id)
            }
        }
    }

    /**
     * Stores the quality under "quality_key", which onCreateView reads back.
     */
    constructor(quality: Quality) : super(Bundle().apply {
        putSerializable("quality_key", quality)
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?,
    ): View {
        val rootView = inflater.inflate(R.layout.view_controller_page_quality, container, false)
        // When no quality was stored, the block below is skipped and no buttons are created.
        quality = args.getSerializable("quality_key") as Quality?

        radioGroup = rootView.findViewById(R.id.radio_group)

        quality?.let {
            radioGroup.orientation = LinearLayout.VERTICAL

            // The selected stream goes first only when it belongs to this quality.
            if (it.streams.indexOf(StreamSelection.selectedStream) >= 0) {
                StreamSelection.selectedStream?.let { stream -> addQualityButton(stream) }
            }
            // Skips the selected stream so it isn't added twice; with no selection, every stream
            // is added in list order.
            it.streams.forEach { stream ->
                if (StreamSelection.selectedStream != stream) {
                    addQualityButton(stream)
                }
            }

            buttons.forEach { radioButton ->
                radioButton.setOnClickListener(View.OnClickListener {
                    // Here it is the clicked view; every button's id was put in streamsById by
                    // addQualityButton, so getValue finds it.
                    val item = streamsById.getValue(it.id)
                    // If the parent is not a QualitySelectionListener, the click does nothing.
                    val fragment = parentController as? QualitySelectionListener
                    fragment?.onStreamSelected(item)
                })
            }
        }
        return rootView
    }

    fun addQualityButton(item: StreamInfo) {
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(12, 24, 0, 12)

        val button = RadioButton(ContextThemeWrapper(activity, R.style.RadioButtonDynamically))
        button.layoutParams = layoutParams
        button.setPadding(15, 0 , 0 , 0)
        button.id = View.generateViewId()
        // Only the length of the id's text is used, to place the spans on the id's digits at the
        // end of the label.
        val textSize = item.videoSourceTypeId.toString()
        var text = StringBuilder()
        if (item.translation.isEmpty()) {
            text.append(resources?.getText(R.string.empty_translation))
        } else {
            text.append(item.translation)
        }
        // For translation "Dub" and id 12 the text is "Dub12", and both spans below cover offsets
        // 3 to 5.
        text.append(item.videoSourceTypeId)
        val spannable = SpannableStringBuilder(text.toString())
        spannable.setSpan(
            SuperscriptSpan(),
            text.length - textSize.length,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            RelativeSizeSpan(0.75f),
            text.length - textSize.length,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        button.text = spannable
        button.textSize = 18f
        // The button tint is set only on Lollipop and later, while the text colour is set on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.buttonTintList =
                resources?.getColorStateList(R.drawable.radio_button_blue_white_selector)
        }
        button.setTextColor(resources?.getColorStateList(R.drawable.radio_button_blue_white_selector))
        radioGroup.addView(button)
        // Registered under the id set above, so the click handler and onAttach can find this
        // stream.
        streamsById[button.id] = item
        buttons.add(button)
    }

}
