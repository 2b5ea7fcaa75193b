/*
 * Bundles three Int values: a resize mode, an icon resource and a title.
 */
package mobi.quasatec.data.model

class ResizeMode(val resizeMode: Int, val iconResource: Int, val modeTitle: Int)
