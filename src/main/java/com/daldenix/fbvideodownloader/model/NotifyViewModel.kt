/*
 * Holds a list of Notify items as LiveData for observers to watch.
 */
package com.daldenix.fbvideodownloader.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.daldenix.fbvideodownloader.mutils.Notify

class NotifyViewModel : ViewModel() {

    var noticeList = MutableLiveData<List<Notify>>()

    fun setData(list: List<Notify>) {
        // postValue can be called from any thread; observers receive the list later on the main
        // thread.
        noticeList.postValue(list)
    }
}
