/*
 * Shows user roles as rows with a name and a checkbox, and reports each toggle and each bound
 * checkbox to a RoleCheckListener. updateList only swaps the backing list, so callers must trigger
 * a notify call afterward for the rows to change.
 */
package app.roles.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrero.app.R
import com.alrero.app.data.models.UserRole

class RoleListAdapter(var mList: ArrayList<UserRole>, private var mCheckListener: RoleCheckListener) :
    RecyclerView.Adapter<RoleListAdapter.RoleViewHolder>() {
    override fun onBindViewHolder(holder: RoleViewHolder, position: Int) {
        holder.bind(mList[position], position, mCheckListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.filter_list_item, null)
        return RoleViewHolder(view)
    }

    fun updateList(mFilteredList: ArrayList<UserRole>) {
        mList = mFilteredList
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class RoleViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(
            userRole: UserRole,
            position: Int,
            mCheckListener: RoleCheckListener
        ) {

            view.findViewById<TextView>(R.id.tv_role_name).text = userRole.role
            // Clearing the listener before setting isChecked stops a recycled row from reporting
            // its restored state as a toggle under the previous row's listener.
            view.findViewById<CheckBox>(R.id.checkbox_role).setOnCheckedChangeListener(null)
            view.findViewById<CheckBox>(R.id.checkbox_role).isChecked = userRole.selected

            // The lambda captures the position at bind time, reports that index with the new
            // state, then hands the checkbox back to the listener.
            view.findViewById<CheckBox>(R.id.checkbox_role).setOnCheckedChangeListener { compoundButton, isChecked ->
                mCheckListener.onRoleChecked(position, isChecked)
                mCheckListener.onCheckBoxBound(view.findViewById<CheckBox>(R.id.checkbox_role))
            }

            // onCheckBoxBound fires on every bind as well as after each toggle.
            mCheckListener.onCheckBoxBound(view.findViewById<CheckBox>(R.id.checkbox_role))


        }

    }

    /**
     * Implemented by the owner; onRoleChecked gets the row index and new checked state, and
     * onCheckBoxBound gets the row's checkbox.
     */
    interface RoleCheckListener {
        fun onRoleChecked(
            position: Int,
            isCheck: Boolean
        )

        fun onCheckBoxBound(checkBox: CheckBox)
    }

}
