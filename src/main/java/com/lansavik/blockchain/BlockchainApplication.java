/*
 * Sets up the app's shared state in the main process. The login, profile, settings and directory
 * singletons get their context first. Then come the network client with its listener and converter
 * settings, the image loader's client settings and the API client holder. Secondary processes and
 * module loading do nothing here.
 */
package com.lansavik.blockchain;

import com.lansavik.baseui.app.BaseApplication;
import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.blockchain.api.ClientConfig;
import com.lansavik.blockchain.api.ConverterConfig;
import com.lansavik.blockchain.api.NetworkConfig;
import com.lansavik.blockchain.client.ApiClientHolder;
import com.lansavik.blockchain.inf.account.ProfileStorage;
import com.lansavik.blockchain.inf.settings.AppSettings;
import com.lansavik.general.util.DisplayUtil;
import com.lansavik.network.model.RetrofitClient;
import com.squareup.picasso.PicassoHolder;

/**
 * The app: sets up storage, the network clients, image loading and the WeChat client.
 */
public class BlockchainApplication extends BaseApplication {

    @Override
    protected void onMainProcessInit() {
        // These stores have to be initialised before any use, since their getters read the
        // preferences or context that init sets.
        LoginManager.getInstance().init(this);
        ProfileStorage.getInstance().init(this);
        AppSettings.getInstance().init(this);
        AppDirectories.getInstance().init(this);
        DisplayUtil.init(this);

        RetrofitClient.init(this);
        RetrofitClient.setListener(new NetworkConfig());
        RetrofitClient.setFactoryModifier(new ConverterConfig());
        PicassoHolder.setConfigurator(new ClientConfig());
        ApiClientHolder.getInstance().init(this);
    }

    @Override
    protected void onSecondaryProcess() {
    }

    @Override
    protected void onModulesLoaded() {
    }
}
