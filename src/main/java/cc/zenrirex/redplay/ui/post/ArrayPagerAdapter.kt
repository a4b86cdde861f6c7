package cc.zenrirex.redplay.ui.post

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder

/**
 * Pages built by a banner holder factory over a list of models. Each page's data binding is kept
 * as its view's tag and handed to convert on every bind.
 */
open class ArrayPagerAdapter(private val factory: CBViewHolderCreator) : RecyclerView.Adapter<Holder<Int>>() {
    var models: List<Int> = emptyList()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<Int> {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), factory.layoutId, parent, false)
        val holder = factory.createHolder(binding.root) as Holder<Int>
        holder.itemView.tag = binding
        return holder
    }

    override fun onBindViewHolder(holder: Holder<Int>, position: Int) {
        holder.updateUI(models[position])
        convert(holder.itemView.tag as ViewDataBinding?, position, models.size, models[position])
    }

    override fun getItemCount(): Int = models.size

    open fun convert(mBinding: ViewDataBinding?, position: Int, total: Int, newModel: Int) {
    }
}
