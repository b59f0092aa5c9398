/*
 * Shows a personal page with two rows, each opening WebActivity on a fixed address. The fragment
 * itself is the click listener for both rows, and onClick picks the page by the clicked view's id.
 * The same "url" and "title" extra keys are used as in the privacy dialog's links.
 */
package com.pelsaren.czidisplay.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.pelsaren.czidisplay.R
import com.pelsaren.czidisplay.activity.WebActivity

class PersonalFragment : Fragment(), View.OnClickListener  {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_personal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views exist by now because onCreateView has already returned the inflated layout.
        requireView().findViewById<LinearLayout>(R.id.user_ly).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.privacy_ly).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or any other id matches no branch, so nothing starts.
        when (v?.id) {
            R.id.user_ly -> {
                val intent = Intent(requireActivity(), WebActivity::class.java)
                intent.putExtra("url", "https://dev.company.example/after-sale/#/wisdom-audio-agree")
                intent.putExtra("title", requireContext().getString(R.string.user_agreement))
                // The title extra comes from a string resource, so it follows the device language
                // while the address stays fixed.
                requireContext().startActivity(intent)
            }
            R.id.privacy_ly -> {
                val intent = Intent(requireActivity(), WebActivity::class.java)
                intent.putExtra("url", "https://dev.company.example/after-sale/#/treaty")
                intent.putExtra("title", requireContext().getString(R.string.privacy_policy))
                requireContext().startActivity(intent)
            }
        }
    }

}
