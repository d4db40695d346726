/*
 * Turns app-square entries into navigation. openApp dispatches on the entry's app type: a built-in
 * screen, an installed external package, a web "light" app, a material page, or the square itself.
 * For built-in apps, openDefaultApp maps the app code to an Activity class. For web-backed screens
 * it also passes a URL, built by getModelLink, getRaceModelLink or getFuliLink and formatted by
 * LinkUtil with the caller's "from" value. Matching lookups map the same codes to icons, detail
 * links and display names. All inputs are static configuration, such as protocol, host, session id
 * and the stored language, read at call time, so every link reflects the current session and
 * environment.
 */
package com.galmetra.android.defaults.square.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ApplicationUtil;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.erm.ui.ErmWebViewActivity;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.ui.MeMyCourseActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.qtk.util.QtkRouter;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.square.api.SquareService;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.ui.AppSquareActivity;
import com.galmetra.android.defaults.tam.domain.MaterialInfo;
import com.galmetra.android.defaults.tam.ui.TamMainFragment;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.tmc.ui.TmcMainActivity;
import com.galmetra.android.defaults.vip.VipCourseListActivity;
import com.galmetra.android.defaults.vm.ui.VmActivity;
import com.galmetra.android.defaults.wb.ui.WbMainWebViewActivity;
import com.galmetra.android.defaults.xmall.ui.StudyMallWebActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * Stateless holder of static helpers; nothing is cached between calls, so each method recomputes
 * its result from its arguments and global configuration.
 */
public class MobileAppUtil {


    /**
     * The app type is matched case-sensitively with equals on the literal, so a null or
     * unrecognised type falls through every branch and nothing happens.
     */
    public static void openApp(Activity activity, MobileApp mobileApp, String from) {
        String appType = mobileApp.getAppType();
        if ("DEFAULT".equals(appType)) {
            // The name passed on is resolved through getAppDefaultName. A blank name, or one equal
            // to the built-in Chinese default, becomes the localized resource string. For a code
            // getAppDefaultName does not know, the result is "" even when the server sent a name.
            openDefaultApp(activity, mobileApp.getAppCode(), getAppDefaultName(mobileApp.getAppCode(), mobileApp.getAppName()), from);
        } else if ("OTHER".equals(appType)) {
            openOtherApp(activity, mobileApp);
        } else if ("LIGHT_APP".equals(appType)) {
            openLightApp(activity, mobileApp);
        } else if ("MATERIAL".equals(appType)) {
            openMaterialApp(activity, mobileApp);
        } else if ("ALL".equals(appType)) {
            openAppSquareActivity(activity);
        }
    }

    public static void openDefaultApp(Activity activity, String appCode, String appName, String from) {
        // The module-entry event is pushed before any branch runs, so codes that navigate on their
        // own and return early (chat list, time_listens) are still recorded.
        new CkEventColectionUtil().pushModuleEnterData(appCode,appName);
        // One Intent is filled by whichever branch matches and started at the end. Branches that
        // navigate by other means return before startActivity, so no Intent without a target class
        // is launched.
        Intent intent = new Intent();

        // Codes are matched case-insensitively here, but getModelLink matches exactly. A code that
        // only matches ignoring case therefore gets getModelLink's bare protocol-plus-host result
        // as its URL.
        if ("im_information_manager".equalsIgnoreCase(appCode)) {
            EimUtil.navigateToChatListActivity(activity);
            return;
        } else if ("tam_activity_manage".equalsIgnoreCase(appCode)) {
            intent.setClass(activity, TamMainFragment.class);
        } else if ("els_course_center".equalsIgnoreCase(appCode)) {
            intent.setClass(activity, TmcMainActivity.class);
        } else if ("els_my_road_map".equalsIgnoreCase(appCode)
                || "els_study_subject".equalsIgnoreCase(appCode)
                || "els_subject_manage".equalsIgnoreCase(appCode)) {
            // These three codes share ElsMainActivity but get different URLs. For example,
            // els_my_road_map yields wxProtocol + host +
            // "/wx/html/front/elsMap/selectMap.do#/myLeanRoadMap", while both subject codes yield
            // ".../index.do#/mySubject".
            intent.setClass(activity, ElsMainActivity.class);
            intent.putExtra("title", appName);
            // LinkUtil.getFormatLink combines the raw model link with the caller's "from" value;
            // every web branch below uses the same pattern.
            String url = LinkUtil.getFormatLink(getModelLink(appCode), from);
            intent.putExtra("url", url);
        } else if ("up_my_course".equalsIgnoreCase(appCode)) {
            intent.setClass(activity, ElsIndexActivity.class);
        } else if ("ems_race_manage".equalsIgnoreCase(appCode)) {
            intent.setClass(activity, RaceWebViewActivity.class);
            intent.putExtra("title", appName);
            // The race link is built from the display name, not the code. appName is the
            // already-resolved name from openApp and ends up as the titleName query value.
            String url = LinkUtil.getFormatLink(getRaceModelLink(appName), from);
            intent.putExtra("url", url);
        } else if ("vm_user".equalsIgnoreCase(appCode)) {
            intent.setClass(activity, VmActivity.class);
        } else if ("wb_user".equalsIgnoreCase(appCode)) {
            intent.setClass(activity, WbMainWebViewActivity.class);
            intent.putExtra("title", appName);
            String url = LinkUtil.getFormatLink(getModelLink(appCode), from);
            intent.putExtra("url", url);
        } else if ("live_user".equalsIgnoreCase(appCode)) {
            intent.setClass(activity, LiveMainActivity.class);
        } else if ("els_mobile_my_course".equalsIgnoreCase(appCode)) {
            intent.setClass(activity, MeMyCourseActivity.class);
        } else if ("erm_my_erm".equalsIgnoreCase(appCode)) {
            intent.setClass(activity, ErmWebViewActivity.class);
            intent.putExtra("title", appName);
            String url = LinkUtil.getFormatLink(getModelLink(appCode), from);
            intent.putExtra("url", url);
        } else if ("els_vip_course".equalsIgnoreCase(appCode)) {
            intent.setClass(activity, VipCourseListActivity.class);}
        else if ("els_study_mall".equalsIgnoreCase(appCode)) {
            intent.setClass(activity, StudyMallWebActivity.class);
            intent.putExtra("title", appName);
            String url = LinkUtil.getFormatLink(getModelLink(appCode), from);
            intent.putExtra("url", url);
        } else if ("time_listens".equalsIgnoreCase(appCode)) {
            // QtkRouter fetches its link and navigates by itself, so the prepared Intent is
            // abandoned by returning here.
            QtkRouter.getLinkAndNavigate(activity);
            return;
        } else if ("tongshiquan".equalsIgnoreCase(appCode)) {
            // The work circle records a second, dedicated event on top of the module-entry event
            // pushed at the top.
            new CkEventColectionUtil().pushWorkCircleData();
            intent.setClass(activity, DisWorkCircleActivity.class);
        } else if ("fulishe".equalsIgnoreCase(appCode)) {
            intent.setClass(activity, MeFunctionWebViewActivity.class);
            // fulishe does not use getModelLink or appName. Its URL comes from getFuliLink and its
            // title from MeUtil.getFunctionTitle.
            String url = LinkUtil.getFormatLink(getFuliLink(), from);
            String title = MeUtil.getFunctionTitle(appCode);
            intent.putExtra("url", url);
            intent.putExtra("title", title);

        } else {
            // Fallback for any code without its own screen: the generic web view receives the code
            // as an extra along with getModelLink's URL. For codes getModelLink does not list,
            // that URL is only protocol + host.
            intent.setClass(activity, AppWebViewActivity.class);
            intent.putExtra("title", appName);
            intent.putExtra("appCode", appCode);
            String url = LinkUtil.getFormatLink(getModelLink(appCode), from);
            intent.putExtra("url", url);
        }
        // Launched from the caller's Activity with no extra flags, so the new screen stacks on top
        // of the caller's task.
        activity.startActivity(intent);
    }

    /**
     * Sends a broadcast with action "tabBroadcastReceiver" and the code under "tabCode".
     * sendBroadcast returns at once, and only receivers registered for that action see it.
     */
    private static void openTabApp(Activity activity, String appCode) {
        Intent intent = new Intent("tabBroadcastReceiver");
        intent.putExtra("tabCode", appCode);
        activity.sendBroadcast(intent);
    }

    /**
     * The apk id serves as the package identifier for both the install check and the launch.
     */
    private static void openOtherApp(Activity activity, final MobileApp mobileApp) {
        boolean isExist = ApplicationUtil.isExistApp(mobileApp.getApkId(), activity);
        if (isExist) {
            ApplicationUtil.openApp(mobileApp.getApkId(), activity);
        } else {
            // Shown only when the package is missing. The button list is cancel then OK, which
            // fixes the positions checked in the listener: 0 is cancel, 1 is OK.
            TbcDialog dialog = new TbcDialog.Builder()
                    .context(activity)
                    .setTitle("\u63d0\u793a")
                    .setContent("\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u8be5\u5e94\u7528\uff0c\u662f\u5426\u4e0b\u8f7d\uff1f")
                    .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String text, int position, Dialog dialog) {
                            // Only OK (position 1) starts the download from getApkDownloadUrl.
                            // Both buttons reach dismiss, so the dialog closes either way.
                            if (position == 1) {
                                ActivityUtils.downloadFile(activity, mobileApp.getApkDownloadUrl());
                            }
                            dialog.dismiss();
                        }
                    }).setShadow(true).build();

            dialog.show();
        }
    }

    /**
     * Opening may be asynchronous, since an SSO app waits for a signed URL. A null or empty URL
     * leaves the user on the current screen with nothing opened.
     */
    private static void openLightApp(final Activity activity, final MobileApp mobileApp) {
        getLigthUrl(mobileApp, new GetUrlComplete() {
            @Override
            public void onComplete(String url) {
                if (StringUtils.isNotEmpty(url)) {
                    Intent intent = new Intent(activity, AppWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", mobileApp.getAppName());
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Receives the URL resolved by getLigthUrl. Non-SSO apps invoke it synchronously, and SSO apps
     * invoke it from the subscriber's onNext.
     */
    public interface GetUrlComplete {
        void onComplete(String url);
    }

    private static void getLigthUrl(final MobileApp mobileApp, final GetUrlComplete getUrlComplete) {
        // Non-SSO light apps keep their web address in the apk download field, and that value is
        // handed back directly on the caller's thread.
        if (!mobileApp.getSingleSignOn()) {
            getUrlComplete.onComplete(mobileApp.getApkDownloadUrl());
        } else {
            // SSO apps ask the SquareService for a signed URL keyed by the app id; the request
            // runs through RxJava and completes later.
            SquareService squareService = ServiceManager.getService(SquareService.class);
            Observable<String> observable = squareService.singleSignUrl(mobileApp.getAppId());
            // Each URL the observable emits is forwarded to the callback. An error reaches the
            // empty onError, so the callback is not called and nothing opens.
            observable.compose(RxJavaUtil.<String>applySchedulers()).subscribe(new Observer<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(String url) {
                    getUrlComplete.onComplete(url);
                }
            });
        }
    }

    /**
     * Source type and material id come from the entry's own fields first. The nested MaterialInfo
     * fills either one only when it is empty, and saveMaterialInfo copies the same values up ahead
     * of time.
     */
    private static void openMaterialApp(Activity activity, MobileApp mobileApp) {
        String microType = mobileApp.getSourceType();
        String materialId = mobileApp.getMaterialId();
        MaterialInfo materialInfo = mobileApp.getMaterialInfo();
        if (materialInfo != null) {
            // Each field falls back on its own, so a set top-level id can be paired with a nested
            // source type.
            if (StringUtils.isEmpty(microType)) {
                microType = materialInfo.getSourceType();
            }
            if (StringUtils.isEmpty(materialId)) {
                materialId = materialInfo.getMaterialId();
            }
        }
        // The two nulls leave the link builder's other parameters unset; only type and id drive
        // the material page link.
        String url = TamUtil.getMircoActivityLink(microType, null, materialId, null);
        String title = mobileApp.getAppName();
        Intent intent = new Intent(activity, AppWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    private static void openAppSquareActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AppSquareActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Case-insensitive lookup of a launcher icon. A null code makes every equalsIgnoreCase false,
     * so null and unknown codes both get app_default_normal.
     */
    public static int getAppDefaultIcon(String appCode) {
        if ("up_my_course".equalsIgnoreCase(appCode)) {
            return R.drawable.new_course_center;
        } else if ("ems_my_exam".equalsIgnoreCase(appCode)) {
            return R.drawable.app_ems_normal;
        } else if ("qsm_user".equalsIgnoreCase(appCode)) {
            return R.drawable.app_qsm_normal;
        } else if ("wb_user".equalsIgnoreCase(appCode)) {
            return R.drawable.app_wb_normal;
        } else if ("qa_wenda".equalsIgnoreCase(appCode)) {
            return R.drawable.app_qa_normal;
        } else if ("im_information_center".equalsIgnoreCase(appCode)) {
            return R.drawable.app_nc_normal;
        } else if ("uc_personal_manage".equalsIgnoreCase(appCode)) {
            return R.drawable.app_shp_normal;
        } else if ("km_user".equalsIgnoreCase(appCode)) {
            return R.drawable.app_km_normal;
        } else if ("els_subject_manage".equalsIgnoreCase(appCode)) {
            return R.drawable.app_els_subject_normal;
        } else if ("ems_race_manage".equalsIgnoreCase(appCode)) {
            return R.drawable.app_ems_race_normal;
        } else if ("im_information_manager".equalsIgnoreCase(appCode)) {
            return R.drawable.app_im_manager_normal;
        } else if ("tam_activity_manage".equalsIgnoreCase(appCode)) {
            return R.drawable.app_tam_activity_normal;
        } else if ("els_course_center".equalsIgnoreCase(appCode)) {
            return R.drawable.app_micro_course_center_normal;
        } else if ("wp_oa".equalsIgnoreCase(appCode)) {
            return R.drawable.app_oa_normal;
        } else if ("els_my_road_map".equalsIgnoreCase(appCode)) {
            return R.drawable.app_map_normal;
        } else if ("oem_user".equalsIgnoreCase(appCode)) {
            return R.drawable.app_oem_normal;
        } else if ("cmsinner_user".equalsIgnoreCase(appCode)) {
            return R.drawable.app_cms_normal;
        } else if ("ems_marking_center".equalsIgnoreCase(appCode)) {
            return R.drawable.app_ems_judge_normal;
        } else if ("af_my_approveflow".equalsIgnoreCase(appCode)) {
            return R.drawable.app_af_normal;
        } else if ("is_store_user".equalsIgnoreCase(appCode)) {
            return R.drawable.app_is_normal;
        } else if ("vm_user".equalsIgnoreCase(appCode)) {
            return R.drawable.app_vm_normal;
        } else if ("ALL".equalsIgnoreCase(appCode)) {
            return R.drawable.app_square_normal;
        } else if ("live_user".equalsIgnoreCase(appCode)) {
            return R.drawable.app_live_normal;
        } else if ("els_mobile_my_course".equalsIgnoreCase(appCode)) {
            return R.drawable.me_main_app_my_course;
        } else if ("tms_my_tms".equalsIgnoreCase(appCode)) {
            return R.drawable.app_my_tms;
        } else if ("erm_my_erm".equalsIgnoreCase(appCode)) {
            return R.drawable.app_my_erm;
        } else if ("els_vip_course".equalsIgnoreCase(appCode)) {
            return R.drawable.app_vip_course;
        } else if ("els_study_mall".equalsIgnoreCase(appCode)) {
            return R.drawable.app_study_mall;
        } else if ("time_listens".equalsIgnoreCase(appCode)) {
            return R.drawable.time_light_listen_img;
        } else if ("tongshiquan".equalsIgnoreCase(appCode)) {
            return R.drawable.discover_workmate_new;
        } else if ("fulishe".equalsIgnoreCase(appCode)) {
            return R.drawable.me_main_fulishe;
        } else {
            return R.drawable.app_default_normal;
        }
    }

    /**
     * wp_oa is the only code built on GlobalH5UrlDefine.protocol, with the session id as elsSign;
     * every other code starts from wxProtocol. Example: "km_user" gives wxProtocol + host +
     * "/wx/html/front/index.do?" + language cookie + "#/myKm". Unknown or null codes give only
     * wxProtocol + host.
     */
    public static String getModelLink(String appCode) {
        StringBuilder modelLink = new StringBuilder();
        String link;
        if ("wp_oa".equals(appCode)) {
            modelLink.append(GlobalH5UrlDefine.protocol);
            modelLink.append(AppEnvConstants.host);
            modelLink.append("/oa/html/workflowInstanceMobile/workflowInstanceMobile.toBudgetab.do?elsSign=");
            modelLink.append(MainApplication.getSessionId());
            link = modelLink.toString();
        } else {
            // The builder is freshly created and still empty here, so this delete clears nothing.
            modelLink.delete(0, modelLink.length());
            modelLink.append(GlobalH5UrlDefine.wxProtocol);
            modelLink.append(AppEnvConstants.host);
            if ("qa_wenda".equals(appCode)) {
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                // The language cookie sits in the query before the "#/" route, since the fragment
                // is not sent to the server. Codes without this line carry no language parameter.
                modelLink.append("?").append(MeUtil.appendLanguageCookie());
                modelLink.append("#/");
                modelLink.append("myQa");
            } else if ("km_user".equals(appCode)) {
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("?").append(MeUtil.appendLanguageCookie());
                modelLink.append("#/");
                modelLink.append("myKm");
            } else if ("im_information_center".equals(appCode)) {
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("?").append(MeUtil.appendLanguageCookie());
                modelLink.append("#/");
                modelLink.append("myMsg");
            } else if ("els_my_road_map".equals(appCode)) {
                modelLink.append("/wx/html/front");
                // The road map uses its own page, selectMap.do, rather than index.do, and adds no
                // language cookie.
                modelLink.append("/elsMap/selectMap.do");
                modelLink.append("#/");
                modelLink.append("myLeanRoadMap");
            } else if ("oem_user".equals(appCode)) {
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("?").append(MeUtil.appendLanguageCookie());
                modelLink.append("#/");
                modelLink.append("myOem");
            } else if ("els_study_subject".equals(appCode)) {
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("mySubject");
            } else if ("cmsinner_user".equals(appCode)) {
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myNews");
            } else if ("af_my_approveflow".equals(appCode)) {
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myAf");
            } else if ("ems_marking_center".equals(appCode)) {
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myJudge");
            } else if ("is_store_user".equals(appCode)) {
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myIsStore");
            } else if ("wb_user".equals(appCode)) {
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myWb");
            } else if ("qsm_user".equals(appCode)) {
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("?").append(MeUtil.appendLanguageCookie());
                modelLink.append("#/");
                modelLink.append("myQuestionnaire");
            } else if ("up_my_course".equals(appCode)) {
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myCourse");
            } else if ("ems_my_exam".equals(appCode)) {
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("?").append(MeUtil.appendLanguageCookie());
                modelLink.append("#/");
                modelLink.append("myExam");
            } else if ("els_subject_manage".equals(appCode)) {
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("mySubject");
            } else if ("ems_race_manage".equals(appCode)) {
                // This code maps to the mySubject route here, but openDefaultApp builds its link
                // with getRaceModelLink instead.
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("mySubject");
            } else if ("tms_my_tms".equals(appCode)) {
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myTms");
            } else if ("erm_my_erm".equals(appCode)) {
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myErm");
            } else if ("els_study_mall".equals(appCode)) {
                // The study mall uses a separate "/xmall/mobile" path outside the "/wx/html/front"
                // pages and returns straight away. The result equals what falling through to link
                // would give.
                modelLink.append("/xmall/mobile/index");
                modelLink.append("/index.html");
                return modelLink.toString();
            } else if ("fulishe".equals(appCode)) {
                // openDefaultApp never reaches this branch for fulishe, because it builds that
                // link with getFuliLink.
                modelLink.append("mobileIndex.do?");
            }
            link = modelLink.toString();
        }
        return link;
    }

    public static String getRaceModelLink(String raceName) {
        // titleName is the race name concatenated as given, and MeUtil.appendLanguageCookie's
        // result follows it immediately with no separator added here.
        return GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + "/race-mobile/mobile/index.do?titleName=" + raceName + MeUtil.appendLanguageCookie();
    }

    /**
     * The varargs carry an optional resource id then an optional resource type; missing entries
     * become "". Example: ("up_my_course", "123") gives wxProtocol + host +
     * "/wx/html/front/index.do#/courseInfo/123|null".
     */
    public static String getModelDetailLink(String appCode, String... resourceIdAndType) {
        String resourceId = "";
        String resourceType = "";
        if (resourceIdAndType.length > 0) {
            resourceId = resourceIdAndType[0];
        }
        if (resourceIdAndType.length > 1) {
            resourceType = resourceIdAndType[1];
        }
        StringBuilder modelLink = new StringBuilder();
        modelLink.append(GlobalH5UrlDefine.wxProtocol);
        modelLink.append(AppEnvConstants.host);
        modelLink.append("/wx/html/front");
        if ("qa_wenda".equals(appCode)) {
            modelLink.append("myQa");
        } else if ("km_user".equals(appCode)) {
            // Knowledge items branch on resource type. "mp4" in any case opens the front-end route
            // toKnowledgeView/<id>/0 with the language cookie in the query. Anything else,
            // including "", opens the kmView.do page with the cookie appended after the id.
            if ("mp4".equalsIgnoreCase(resourceType)) {
                modelLink.append("/index.do").append("?");
                modelLink.append(MeUtil.appendLanguageCookie());
                modelLink.append("#/toKnowledgeView/");
                modelLink.append(resourceId);
                modelLink.append("/0");
            } else {
                modelLink.append("/km/kmView.do?knowledgeId=");
                modelLink.append(resourceId);
                modelLink.append(MeUtil.appendLanguageCookie());
            }
        } else if ("im_information_center".equals(appCode)) {
            modelLink.append("myMsg");
        } else if ("els_my_road_map".equals(appCode)) {
            modelLink.append("/elsMap/difStage.do?rmProjectId=");
            modelLink.append(resourceId);
            // The road map reads the stored languageCookie preference directly, defaulting to
            // "zh_CN", and sends it as local_. It does not use MeUtil.appendLanguageCookie.
            String local_ = TbcSharedpreferences.get("languageCookie", "zh_CN");
            modelLink.append("&");
            modelLink.append("local_=").append(local_);
        } else if ("oem_user".equals(appCode)) {
            modelLink.append("/oem/objectList.do?projectId=");
            modelLink.append(resourceId);
            modelLink.append(MeUtil.appendLanguageCookie());
        } else if ("els_study_subject".equals(appCode)) {
            modelLink.append("/index.do#/subjectDetail/");
            modelLink.append(resourceId);
        } else if ("cmsinner_user".equals(appCode)) {
            modelLink.append("myNews");
        } else if ("af_my_approveflow".equals(appCode)) {
            modelLink.append("/index.do#/myAf/");
            modelLink.append(resourceId);
        } else if ("ems_marking_center".equals(appCode)) {
            modelLink.append("/index.do#/toMarking/");
            modelLink.append(resourceId);
        } else if ("is_store_user".equals(appCode)) {
            modelLink.append("myIsStore");
        } else if ("wb_user".equals(appCode)) {
            modelLink.append("myWb");
        } else if ("qsm_user".equals(appCode)) {
            modelLink.append("/index.do").append("?");
            modelLink.append(MeUtil.appendLanguageCookie());
            modelLink.append("#/qsmInfo/");
            modelLink.append(resourceId);
            modelLink.append("/ENTER");
        } else if ("up_my_course".equals(appCode)) {
            modelLink.append("/index.do#/courseInfo/");
            modelLink.append(resourceId);
            modelLink.append("|null");
        } else if ("ems_my_exam".equals(appCode)) {
            // Only when the corp code equals "htlj" does the exam open the front-end examTrans
            // route. Every other corp code, including null, gets the myExamPaper.do page with the
            // language cookie.
            if ("htlj".equals(MainApplication.getCorpCode())) {
                modelLink.append("/index.do#/myExam/examTrans/");
                modelLink.append(resourceId);
            } else {
                modelLink.append("/exam/myExamPaper.do?examId=");
                modelLink.append(resourceId);
                modelLink.append(MeUtil.appendLanguageCookie());
            }
        } else if ("els_subject_manage".equals(appCode)) {
            modelLink.append("/index.do#/subjectDetail/");
            modelLink.append(resourceId);
        } else if ("ems_race_manage".equals(appCode)) {
            modelLink.append("mySubject");
        } else if ("tms_my_tms".equals(appCode)) {
            modelLink.append("myTms");
        } else if ("erm_my_erm".equals(appCode)) {
            modelLink.append("myErm");
        }
        // Codes not listed, including null, return the base wxProtocol + host + "/wx/html/front"
        // with no route.
        return modelLink.toString();
    }

    /**
     * The name stored in MobileAppLocalDataSource comes first. When it is null or empty,
     * getAppDefaultName supplies the localized default, or "" for codes it does not know.
     */
    public static String getAppName(String appCode) {
        String appName = MobileAppLocalDataSource.getMobileAppName(appCode);
        if (StringUtils.isEmpty(appName)) {
            appName = getAppDefaultName(appCode, appName);
        }
        return appName;
    }

    /**
     * The server name wins only if it is non-empty and differs from the key. For up_my_course,
     * appName "课程中心" equals the key and is replaced by the course_center resource, while any other
     * non-empty name is kept as sent.
     */
    private static String getAppDefaultNameChange(String appName, String appDefaultNameKey, String appDefaultName) {
        if (StringUtils.isNotEmpty(appName) && !appName.equals(appDefaultNameKey)) {
            return appName;
        } else {
            return appDefaultName;
        }
    }

    /**
     * Codes are matched exactly with equals. A null or unlisted code returns "" whatever appName
     * is, because no branch assigns a default and the passed name is never returned on its own.
     */
    public static String getAppDefaultName(String appCode, String appName) {
        String appDefaultName = "";
        if ("up_my_course".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.course_center);
            appDefaultName = getAppDefaultNameChange(appName, "课程中心", appDefaultName);
        } else if ("ems_my_exam".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.exam_center);
            appDefaultName = getAppDefaultNameChange(appName, "考试中心", appDefaultName);
        } else if ("qsm_user".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.investigation_center);
            appDefaultName = getAppDefaultNameChange(appName, "调查中心", appDefaultName);
        } else if ("wb_user".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.weibo);
            appDefaultName = getAppDefaultNameChange(appName, "微博", appDefaultName);
        } else if ("qa_wenda".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.home_common_model_qa);
            appDefaultName = getAppDefaultNameChange(appName, "问答", appDefaultName);
        } else if ("vm_user".equals(appCode)) {
            // Codes using a literal instead of a string resource pass the same literal as key and
            // default. The result is therefore either a differing server name or that literal,
            // with no localization.
            appDefaultName = "视频直播";
            appDefaultName = getAppDefaultNameChange(appName, "视频直播", appDefaultName);
        } else if ("im_information_center".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.message_center);
            appDefaultName = getAppDefaultNameChange(appName, "消息中心", appDefaultName);
        } else if ("uc_personal_manage".equals(appCode)) {
            appDefaultName = "寻求帮助";
            appDefaultName = getAppDefaultNameChange(appName, "寻求帮助", appDefaultName);
        } else if ("km_user".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.reference_center);
            appDefaultName = getAppDefaultNameChange(appName, "资料中心", appDefaultName);
        } else if ("els_subject_manage".equals(appCode) || "els_study_subject".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.els_subject_manage);
            appDefaultName = getAppDefaultNameChange(appName, "学习专题", appDefaultName);
        } else if ("ems_race_manage".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.home_task_race);
            appDefaultName = getAppDefaultNameChange(appName, "竞赛", appDefaultName);
        } else if ("im_information_manager".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.eim_model_default_name);
            appDefaultName = getAppDefaultNameChange(appName, "沟通", appDefaultName);
        } else if ("tam_activity_manage".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.tam_main_title_text);
            appDefaultName = getAppDefaultNameChange(appName, "线下活动", appDefaultName);
        } else if ("els_course_center".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.home_task_micro);
            appDefaultName = getAppDefaultNameChange(appName, "微课", appDefaultName);
        } else if ("wp_oa".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.my_oa);
            appDefaultName = getAppDefaultNameChange(appName, "我的OA", appDefaultName);
        } else if ("ALL".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.home_all_app);
            appDefaultName = getAppDefaultNameChange(appName, "全部应用", appDefaultName);
        } else if ("ems_marking_center".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.grading_center);
            appDefaultName = getAppDefaultNameChange(appName, "评卷中心", appDefaultName);
        } else if ("els_my_road_map".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.learning_map);
            appDefaultName = getAppDefaultNameChange(appName, "学习地图", appDefaultName);
        } else if ("oem_user".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.my_evaluation);
            appDefaultName = getAppDefaultNameChange(appName, "我的评估", appDefaultName);
        } else if ("cmsinner_user".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.my_information);
            appDefaultName = getAppDefaultNameChange(appName, "我的资讯", appDefaultName);
        } else if ("af_my_approveflow".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.verifying_center);
            appDefaultName = getAppDefaultNameChange(appName, "审核中心", appDefaultName);
        } else if ("is_store_user".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.conversion_mall);
            appDefaultName = getAppDefaultNameChange(appName, "积分商城", appDefaultName);
        } else if ("live_user".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.my_live);
            appDefaultName = getAppDefaultNameChange(appName, "我的直播", appDefaultName);
        } else if ("els_mobile_my_course".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.els_main_title);
            appDefaultName = getAppDefaultNameChange(appName, "我的课程", appDefaultName);
        } else if ("tms_my_tms".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.offline_courses);
            appDefaultName = getAppDefaultNameChange(appName, "我的面授", appDefaultName);
        } else if ("erm_my_erm".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.my_erm);
            appDefaultName = getAppDefaultNameChange(appName, "报名中心", appDefaultName);
        } else if ("els_vip_course".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.vip_course);
            appDefaultName = getAppDefaultNameChange(appName, "VIP课程", appDefaultName);
        } else if ("els_study_mall".equals(appCode)) {
            appDefaultName = ResourcesUtils.getString(R.string.els_study_mall);
            appDefaultName = getAppDefaultNameChange(appName, "学习商城", appDefaultName);
        } else if ("time_listens".equals(appCode)) {
            appDefaultName = "时光轻听";
            appDefaultName = getAppDefaultNameChange(appName, "时光轻听", appDefaultName);
        }else if ("tongshiquan".equals(appCode)) {
            appDefaultName = "同事圈";
            appDefaultName = getAppDefaultNameChange(appName, "同事圈", appDefaultName);
        }else if ("fulishe".equals(appCode)) {
            appDefaultName = "福利社";
            appDefaultName = getAppDefaultNameChange(appName, "福利社", appDefaultName);
        }
        return appDefaultName;
    }

    /**
     * True when the local data source has a record for the code; nothing is fetched from the
     * network.
     */
    public static boolean appIsExistByAppCode(String appCode) {
        MobileApp app = MobileAppLocalDataSource.getMobileAppByAppCode(appCode);
        return app != null;
    }

    /**
     * Mutates the entries in place: wherever nested MaterialInfo exists, its source type and
     * material id overwrite the top-level fields, even non-empty ones, so openMaterialApp can read
     * them directly. A null list is ignored, but elements must be non-null.
     */
    public static void saveMaterialInfo(List<MobileApp> appList) {
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                MobileApp mobileApp = appList.get(i);
                if (mobileApp.getMaterialInfo() != null) {
                    mobileApp.setSourceType(mobileApp.getMaterialInfo().getSourceType());
                    mobileApp.setMaterialId(mobileApp.getMaterialInfo().getMaterialId());
                }
            }
        }

    }

    /**
     * 获取福利社h5链接
     */
    public static String getFuliLink() {
        // Built on GlobalH5UrlDefine.protocol rather than wxProtocol. The result is protocol +
        // host + "/imall/html/user/mobile/mobileIndex.do?channel=ME" followed by the device_info
        // and os_version parameters, with the values concatenated as returned.
        String protocol = GlobalH5UrlDefine.protocol;
        String host = AppEnvConstants.host;
        String fuli = "mobileIndex.do?channel=ME";
        String deviceInfo =  "&device_info=" + DeviceInfoUtil.getDeviceInfo();
        String osVersion =  "&os_version=" + DeviceInfoUtil.getPhoneOsVersion();
        String link = protocol + host +"/imall/html/user/mobile/" +fuli +deviceInfo +osVersion;
        // The assembled URL is passed through MeUtil.getWeiXinLink, and that result, not the raw
        // concatenation, is what openDefaultApp formats and opens.
        link= MeUtil.getWeiXinLink(link);
        return link;
    }
}
