/*
 * Hosts a four-tab screen that binds each tab entry to the fragment at the same index inside the
 * home_content container. Selecting a tab retints the status and navigation bar icons. The back
 * key first steps back through web view history on the first two tabs. Otherwise it needs a second
 * press within one second to leave. Each resume sends the app version to an update endpoint,
 * starts the XUpdate flow unless both returned flags are 0, and then asks whether to show a
 * one-time pop-up dialog.
 */
package com.zg.nandone.activity

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import com.kwad.sdk.api.KsAdSDK
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.utils.UpdateUtils
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.ZApp
import com.zg.nandone.databinding.ActivityAppHomeBinding
import com.zg.nandone.dialog.DialogPop
import com.zg.nandone.fragment.ConversationListFragment
import com.zg.nandone.fragment.FragmentFenLei
import com.zg.nandone.fragment.FragmentHome
import com.zg.nandone.fragment.FragmentWoDe
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.MyUpdatePrompter
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import com.zg.nandone.utils.UpdataData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityAppHome : BaseActivity() {
    var binding: ActivityAppHomeBinding? = null

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press only warns.
     */
    var lastTime : Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_app_home)

        binding?.apply {
            // Pairs entityList and fragmentList by index, so both getters must keep the same order
            // and length.
            this.homeTab.setTabData(entityList,this@ActivityAppHome, R.id.home_content,fragmentList)
        }

        clearFragmentsBeforeCreate()
        this.finishOtherActivities()

        // Holds null when the launching intent carries no "url" extra.
        url = intent.getStringExtra("url")

        binding?.apply {
            homeTab.setOnTabSelectListener(object : OnTabSelectListener{
                override fun onTabSelect(position: Int) {
                    // Tabs at index 2 and 3 get light icons and every other tab gets dark ones,
                    // with indices following the order of entityList.
                    if(position == 2 || position == 3){
                        ImmersionBar.with(this@ActivityAppHome)
                            .statusBarDarkFont(false)
                            .navigationBarDarkIcon(false)
                            .init()
                    } else {
                        ImmersionBar.with(this@ActivityAppHome)
                            .statusBarDarkFont(true)
                            .navigationBarDarkIcon(true)
                            .init()
                    }
                }

                override fun onTabReselect(position: Int) {
                }

            })
        }

        // Writes the value from KsAdSDK.getDid() to standard output behind a marker prefix.
        val s = "zzzz ${KsAdSDK.getDid()}"
        System.out.println(s)
        ZApp.instance?.loginChat()
    }

    override fun onBackPressed() {
        // Navigate back inside the tab's web view until its start page is reached
        if(binding?.homeTab?.currentTab == 0){
            val url: String? = FragmentHome.instance?.binding?.webview?.url
            // A null URL or any other string, even one differing only by query, counts as not at
            // the start page; without history to go back to, back goes on to the exit below.
            if("https://shop.example/h5/#/" != url && FragmentHome.instance?.binding?.webview?.canGoBack() == true){
                FragmentHome.instance?.binding?.webview?.goBack()
                return
            }
        }
        // Applies the same back-navigation rule to the second tab, with its own start page.
        if(binding?.homeTab?.currentTab == 1){
            val url: String? = FragmentFenLei.instance?.binding?.webview?.url
            if("https://shop.example/h5/#/pages/category/category" != url && FragmentFenLei.instance?.binding?.webview?.canGoBack() == true){
                FragmentFenLei.instance?.binding?.webview?.goBack()
                return
            }
        }
        val currentTimeMillis : Long = System.currentTimeMillis();
        // Worked example: presses at 5000 and 5800 ms differ by 800, which is not above 1000, so
        // the second press exits. Presses at 5000 and 6200 ms only show the toast again and reset
        // lastTime.
        if (currentTimeMillis - lastTime > 1000) {
            ToastUtils.show("再次点击退出app");
            lastTime= currentTimeMillis;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Switches the visible fragment through the tab layout; indices 0 to 3 match the four entries
     * of entityList.
     */
    fun  changeTab(index : Int){
        binding?.apply {
            this.homeTab.currentTab = index;
        }
    }

    private val entityList : ArrayList<CustomTabEntity>
        /**
         * Gives each of the four tabs a title and two icon resources, in the same order as
         * fragmentList.
         */
        private get() = arrayListOf(HomeEntity("首页",R.mipmap.shouyehong1,R.mipmap.shouyehei1)
            ,HomeEntity("分类",R.mipmap.fenleihong1,R.mipmap.fenleihei1)
            ,HomeEntity("消息",R.mipmap.xiaoxihong1,R.mipmap.xiaoxihei1)
            ,HomeEntity("我的",R.mipmap.wodehong1,R.mipmap.wodehei1 ))

    /**
     * Builds new fragment instances on each read; the code here reads it only once, in onCreate.
     */
    private val fragmentList : ArrayList<Fragment>
        get() = arrayListOf(FragmentHome(),FragmentFenLei(),ConversationListFragment(),FragmentWoDe())



    var url : String? = null

    /**
     * Runs on every resume, so the update check and the pop-up request repeat each time the screen
     * returns to the foreground.
     */
    override fun onResume() {
        super.onResume()

        var hashMap = AppUtils().baseParams()

        // Adds the installed version code and name to the shared base parameters sent to the
        // update call.
        hashMap["_versionCode"] = UpdateUtils.getVersionCode(this).toString()
        hashMap["_versionName"] = UpdateUtils.getVersionName(this).toString()
        RetroFitUtils.getApi()?.update(hashMap)?.enqueue(object :Callback<UpdataData>{
            override fun onResponse(
                call: Call<UpdataData>,
                response: Response<UpdataData>
            ) {
                // Only Code 0 together with UpdateStatus 0 skips the prompt; any other pair,
                // including a null body, starts XUpdate.
                if(response.body()?.Code == 0 && response.body()?.UpdateStatus == 0){

                }
                else {
                    // Does nothing if handler is null, because of the safe call.
                    handler?.post(Runnable {
                        XUpdate.newBuild(this@ActivityAppHome)
                            .updateUrl(System.getProperty("update.url", "https://api.shop.example/api/v1/wa/Update"))
                            .updatePrompter(MyUpdatePrompter(supportFragmentManager))
                            .update();
                    })
                }
            }

            override fun onFailure(call: Call<UpdataData>, t: Throwable) {
            }

        })


        // Starts its own request right after the update request, so the two asynchronous calls may
        // finish in either order.
        loadPop()
    }

    fun loadPop(){
        var hashMap = AppUtils().baseParams()
        RetroFitUtils.getApi()?.popUp(hashMap)?.enqueue(object : NetCallBack() {
            override fun onFailure(call: Call<UUData>, t: Throwable) {
                LogUtil.println("error ${t.message}")
            }

            override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                // Show the pop-up only once per app session
                if((response.body()?.jsonData?.pop_up == 1) && ZApp.instance?.popUpShown == false
                    ){
                    ZApp.instance?.popUpShown = true
                    // Waits 1500 ms before showing the dialog; a null body, jsonData or text
                    // throws at the !! and the catch drops the dialog while the flag stays set.
                    handler?.postDelayed({
                        try {
                            DialogPop(response.body()!!.jsonData!!.text!!).show(supportFragmentManager,"pop")
                        } catch (e : Exception){

                        }
                    },1500)
                }
            }

        })
    }


}
