/*
 * Contract for objects with an on/off state, plus a small holder for a nullable string.
 */
package app.state

interface Toggleable {
    fun setActive(active: Boolean)

    /**
     * 判断是否在该状态
     * @return true 该状态
     */
    fun isActive(): Boolean


    class StringHolder constructor(@JvmField val value: String?){
        fun getValue(): String? {

            return value
        }

    }

}
