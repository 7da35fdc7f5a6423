/*
 * Builds the options panel from the option_content layout. It holds speed and volume sliders,
 * music on and off radio buttons, background radio buttons and, for one device type, a set of fire
 * background buttons. Both constructors call buildViews to size the widgets for layoutMode, then
 * bindListeners, then loadSettings, which restores stored choices from Prefs while initializing is
 * true. The first constructor clears the flipper and wraps the content in optionsRoot with a title
 * image and a close button. The second constructor adds only the content to a given layout.
 * applyAudioSettings turns the stored music mode and volume into a SoundPlayer volume.
 */
package lanleVel.ui;

import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import lanleVel.callback.ClickHandler;
import lanleVel.util.DeviceInfo;
import lanleVel.util.Prefs;
import lanleVel.util.ScreenMetrics;
import lanleVel.util.SoundPlayer;
import lanleVel.view.BaseView;

import com.icess.Activity.R;

/**
 * 选项界面的封装
 *
 * 主要是对类似Activity中的menu菜单设置的封装
 */

public final class OptionsView extends BaseView implements View.OnClickListener
{
	/**
	 *  选项界面与主页间的切换
	 */
	ViewFlipper flipper;
	/**
	 * 屏幕的综合
	 */
	ScreenMetrics screenMetrics;
	/**
	 * 选项界面的item布局
	 */
    View contentView;
    /**
     * Speedbtn的标示
     */
    Button speedButton;
    /**
     * audiobtn的标示
     */
    Button audioButton;
    /**
     * speedbar的标示
     */
    SeekBar speedSeekBar;
    /**
     * audioSeekBar的标示
     */
    SeekBar audioSeekBar;
    /**
     * 背景图片的标示
     */
    ImageView backgroundImage;
    /**
     * 背景选择的btn组标示
     */
    RadioGroup backgroundGroup;
    /**
     * 背景选项的btn
     */
    RadioButton bg1Button;
    /**
     * Second and third background choices. loadSettings checks them for stored values 2 and 3.
     */
    RadioButton bg2Button;
    RadioButton bg3Button;

    /**
     * 音乐的image
     */
    ImageView musicImage;
    /**
     * 音乐的btn组
     */
    RadioGroup musicGroup;
    /**
     * 音乐的关闭与开启
     */
    RadioButton musicOffButton;
    /**
     * musicOnButton is checked when "music" is 2 or unset, and musicOffButton when it is 1.
     */
    RadioButton musicOnButton;

    /**
     * Fire使用的背景Image
     */
    ImageView fireImage;
    /**
     * Fire使用的背景btn组
     */
    RadioGroup fireGroup;
    /**
     * 每个背景的btn
     */
    RadioButton fireBg1Button;
    /**
     * Second and third fire background choices. They are assigned only by buildFireViews, so they
     * stay null when hasFireOptions is false.
     */
    RadioButton fireBg2Button;
    RadioButton fireBg3Button;

    /**
     * 选项标题图片与返回btn
     */
    ImageView optionsImage;
    Button closeButton;

    /**
     * 选项界面的根布局
     */
    RelativeLayout optionsRoot;
    /**
     * Selects the panel geometry in buildViews: 0 for full width, 1 for a near-square panel, 2 for
     * a wide panel. In mode 2, loadSettings also shifts the audio slider up by one. The first
     * constructor always uses 0.
     */
    int layoutMode;
    /**
     * View id given to the title image in the first constructor.
     */
    final int optionsImageId = 1;

    /**
     * 是否显示fire背景选项
     */
    boolean hasFireOptions;

    /**
     * 系统声音的封装
     */
    AudioManager audioManager;

    /**
     * “SettingSeekListener”作用：监听速度与音量的SeekBar
     * 使用位置：“#bindListeners()”
     * 作用位置：“audioSeekBar”和“speedSeekBar”
     *
     * android.widget.SeekBar.OnSeekBarChangeListener
     */
    SeekBar.OnSeekBarChangeListener seekListener;

    /**
     * “SettingRadioListener”作用：监听设置音乐状态，背景状态的监听
     * 使用位置：“#bindListeners()”
     * 作用位置：“musicGroup”，“backgroundGroup”和“fireGroup”
     *
     * android.widget.RadioGroup
     */
    RadioGroup.OnCheckedChangeListener checkListener;

    /**
     * 是否启动初始化的标示
     */
    boolean initializing = false;
    /**
     * 是否设置准备完成
     */
    boolean ready = false;

    /**
     * 保存的音量，以此设定音量的大小
     */
    static int savedAudioVolume;

    public OptionsView(final Context context, final ViewFlipper flipper,
            final ClickHandler clickHandler, final ScreenMetrics screenMetrics) {
        super(context);
        this.context = context;
        this.flipper = flipper;
        // Clearing the flipper first makes optionsRoot its only child.
        this.flipper.removeAllViews();
        this.clickHandler = clickHandler;
        this.screenMetrics = screenMetrics;
        layoutMode = 0;
        // "audio" is the value of Context.AUDIO_SERVICE, so this yields the system AudioManager.
        audioManager = (AudioManager) context.getSystemService("audio");

        /**
         * 创建选项标题图片
         */
        optionsImage = new ImageView(context);
        optionsImage.setId(optionsImageId);
        optionsImage.setBackgroundDrawable(loadDrawable(R.drawable.options_optons));
        // The title and close button start INVISIBLE. setPanelVisibility is what shows them.
        optionsImage.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams optionsParams = new RelativeLayout.LayoutParams(
                ScreenMetrics.width, ScreenMetrics.optionsImageHeight());
        optionsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        optionsImage.setLayoutParams(optionsParams);
        closeButton = new Button(context);
        // The tag travels with the view passed to clickHandler.onClick.
        closeButton.setTag(7);
        closeButton.setBackgroundDrawable(loadDrawable(R.drawable.options_back));
        closeButton.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                ScreenMetrics.backButtonWidth(), ScreenMetrics.backButtonHeight());
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        closeParams.bottomMargin = ScreenMetrics.bottomGateGap();
        closeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        closeButton.setLayoutParams(closeParams);

        //build之前的所有主要component信息
        buildViews();

        /**
         * 在flipper中添加一层根布局用于放置option的相关控件
         */
        optionsRoot = new RelativeLayout(context);
        optionsRoot.setBackgroundDrawable(loadDrawable(R.drawable.options_bg1));
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT); // layout params
        optionsRoot.setLayoutParams(rootParams);
        this.flipper.addView(optionsRoot);

        /**
         * 把之前封装component添加到新的optionsRoot根布局中
         */
        optionsRoot.addView(contentView);
        optionsRoot.addView(optionsImage);
        optionsRoot.addView(closeButton);

        /**
         * 绑定监听器
         */
        bindListeners();
        closeButton.setOnClickListener(this);
        // loadSettings runs after the listeners are bound, so restoring values also notifies them.
        loadSettings();
    }

    /**
     * 构造方法2
     * 参数context - context
     * 参数relativeLayout - 放置option相关layout的root layout
     * 参数screenMetrics - 屏幕参数
     * 参数layoutScreenMode - 布局模式
     */
    public OptionsView(final Context context,
            final RelativeLayout relativeLayout, final ScreenMetrics screenMetrics,
            final int layoutScreenMode) {
        super(context);
        this.context = context;
        this.screenMetrics = screenMetrics;
        layoutMode = layoutScreenMode;
        audioManager = (AudioManager) context.getSystemService("audio");
        // hasFireOptions must be set before buildViews, which reads it to decide whether to call
        // buildFireViews.
        final boolean fireModel = DeviceInfo.getDeviceType() == 13;
        hasFireOptions = fireModel;

        //build之前的所有主要component信息
        buildViews();
        //并不需要flipper，所以直接就addview
        relativeLayout.addView(contentView);
        bindListeners();
        loadSettings();
    }

    /**
     * 从Prefs加载option中的audio，speed（第二个参数default值），music，background以及更多
     */
    private void loadSettings(){
    	initializing = true;
    	Prefs.init(context);
        // A missing "speed" reads as 0. Both branches end up setting the slider to the stored
        // value.
        final int speed_pref = Prefs.getInt("speed", 0); // retrieve the default value is 0
        if(speed_pref == 0){
         	speedSeekBar.setProgress(0);  //setProgress方法是设置一种状态的进度信息的
        }else{
        	speedSeekBar.setProgress(speed_pref);
        }

        Prefs.init(context);
        // A missing "music" counts as on here, while applyAudioSettings reads a missing value as
        // 1, which is muted. Values other than -1, 1 and 2 leave both buttons unchecked.
        final int music_pref = Prefs.getInt("music", -1); // retrieve music mode from options
        if (music_pref == 2 || music_pref == -1){// 开启音乐
        	musicOnButton.setChecked(true);
        }else if (music_pref == 1){
        	musicOffButton.setChecked(true);
        }

        Prefs.init(context);
        // The static savedAudioVolume is refreshed here. When it is -1, the slider falls back to
        // the "sysVol" preference, which defaults to 0.
        savedAudioVolume = Prefs.getInt("audio", -1);
        if(savedAudioVolume == -1){  //未保存音量时使用系统音量
        	// In mode 2 the slider shows one more than the stored volume. A saved 5 becomes
        	// progress 6, while modes 0 and 1 show 5. Mode 2 never sets a max from AudioManager,
        	// so the layout's max applies, and setProgress clamps to it.
        	if (layoutMode == 2){
        		Prefs.init(context);
        		audioSeekBar.setProgress(Prefs.getInt("sysVol", 0)+1);
        	}else{
        		Prefs.init(context);
        		audioSeekBar.setProgress(Prefs.getInt("sysVol", 0));
        	}
        }else{
        	if (layoutMode == 2){
        		audioSeekBar.setProgress(savedAudioVolume+1);
        	}else{
        		audioSeekBar.setProgress(savedAudioVolume);
        	}
        }
        // Runs after the slider is set. It rereads the preferences itself rather than using the
        // slider value.
        applyAudioSettings(context);

        Prefs.init(context);
        // Stored 2 selects bg2 and 3 selects bg3, while 1 or unset selects bg1. The buttons are
        // hidden by buildViews but are still checked, and the listener still fires.
        final int background_pref = Prefs.getInt("backgrd", -1);
        if (background_pref == 2){
            bg2Button.setChecked(true);
        }else if (background_pref == 3){
            bg3Button.setChecked(true);
        }else if (background_pref == -1 || background_pref == 1){
            bg1Button.setChecked(true);
        }

        if (hasFireOptions){ // fire背景选项
            Prefs.init(context);
            // Same mapping as the background choices, under the "firebackgrd" key. It runs only
            // when the fire widgets exist.
            final int fire_background_pref = Prefs.getInt("firebackgrd", -1);
            if (fire_background_pref == 2){
                fireBg2Button.setChecked(true);
            }else if (fire_background_pref == 3){
                fireBg3Button.setChecked(true);
            }else if (fire_background_pref == -1 || fire_background_pref == 1){
                fireBg1Button.setChecked(true);
            }
        }
        //init finished
        initializing = false;
    }

	/**
	 * 按照指定的音乐状态，应用声音到系统
	 */
    public static void applyAudioSettings(final Context context){
        // Also overwrites the shared savedAudioVolume.
        Prefs.init(context);
        savedAudioVolume = Prefs.getInt("audio", -1);
        Prefs.init(context);
        int preferenceSetting =  Prefs.getInt("music", 1);

        // Music mode 2 with a saved volume plays at that volume. For example, music 2 with audio 4
        // sets volume 4.
        if(preferenceSetting == 2 && savedAudioVolume != -1){  // MUSIC_AT_SAVED_VOLUME
            // getInstance is called with the context before each static setVolume, and its return
            // value is not kept.
            SoundPlayer.getInstance(context);
            SoundPlayer.setVolume(savedAudioVolume);
        }else{
            Prefs.init(context);
            // Reaching this point means music is not 2 or no volume was saved. Music 1, which is
            // also the default when unset, mutes. Any other value, such as music 2 with audio -1,
            // uses "sysVol", which defaults to 0.
            preferenceSetting = Prefs.getInt("music", 1);
            if(preferenceSetting == 1){
                SoundPlayer.getInstance(context);
                SoundPlayer.setVolume(0);    // volume to 0 - mute
            }else{				     // using SYSTEM_VOLUME
                SoundPlayer.getInstance(context);
                Prefs.init(context);
                SoundPlayer.setVolume(Prefs.getInt("sysVol", 0));
            }
        }
    }

    /**
     * 内部方法buildViews
     *
     * 1. 加载option_content布局；
     * 2. 根据layoutMode按照options的xml设置参数
     */
    private void buildViews() {
        /**
         * layoutParams相关参数的设置的过程
         */
          contentView = LayoutInflater.from(context).inflate(R.layout.option_content, null);
          // Stays null when layoutMode is not 0, 1 or 2.
          RelativeLayout.LayoutParams layoutParams = null;

          // YOU SHOULD NOT CHANGE ANY PARAMETER
          if (layoutMode == 0){
          // Mode 0 sizes the panel from the screen. On 720x1280 the width is round(630.0)=630, the
          // height is round(745.33)=745 and the top margin is round(332.0)=332, centered
          // horizontally.
          layoutParams = new RelativeLayout.LayoutParams(
                  Math.round(0.875f * ScreenMetrics.width),
                  Math.round(ScreenMetrics.height * 0.58229166f));
          layoutParams.topMargin = Math.round(ScreenMetrics.height * 0.259375f);
          layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
          }else if (layoutMode == 1){

          // Mode 1 gives a near-square panel whose height is 1.0247422 times its width: a width of
          // 400 gives round(409.9)=410. It has the same top margin as mode 0 and a left margin of
          // 0.090625 of the screen width instead of centering.
          layoutParams = new RelativeLayout.LayoutParams(
                  ScreenMetrics.squarePanelWidth(),
                  Math.round(ScreenMetrics.squarePanelWidth() * 1.0247422f));
          layoutParams.topMargin = Math.round(ScreenMetrics.height * 0.259375f);
          layoutParams.leftMargin = Math.round(ScreenMetrics.width * 0.090625f);
          }else if (layoutMode == 2){

          // Mode 2 gives a wide panel about half as tall as it is wide: a width of 880 gives a
          // height of 445. Its top margin is taken from the screen width, not the height.
          layoutParams = new RelativeLayout.LayoutParams(
                  ScreenMetrics.widePanelWidth(),
                  Math.round(ScreenMetrics.widePanelWidth() * 0.5056818f));
          layoutParams.topMargin = Math.round(ScreenMetrics.width * 0.26875f);
          layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
          }

          contentView.setLayoutParams(layoutParams);

          speedButton = (Button) contentView.findViewById(R.id.speedBtn);
          layoutParams = ((RelativeLayout.LayoutParams) speedButton.getLayoutParams());
          layoutParams.width = ScreenMetrics.speedButtonWidth();
          // The button height keeps a fixed aspect ratio: a width of 164 gives round(73.99)=74.
          layoutParams.height = Math.round(ScreenMetrics.speedButtonWidth() * 0.4512195f);
          speedButton.setLayoutParams(layoutParams);

          speedSeekBar = (SeekBar) contentView.findViewById(R.id.speedSeekBar);
          // A thumb offset of 0 stops the thumb from being drawn past the track ends.
          speedSeekBar.setThumbOffset(0);   //setThumbOffset设置图像的偏移
          layoutParams = ((RelativeLayout.LayoutParams) speedSeekBar.getLayoutParams());
          layoutParams.width = ScreenMetrics.speedSeekBarWidth();
          // The slider height is derived from its width: 339 gives round(69.99)=70.
          layoutParams.height = Math.round(ScreenMetrics.speedSeekBarWidth() * 0.20648968f);
          speedSeekBar.setLayoutParams(layoutParams);

          /** 模式0和模式1：沿用xml中的布局参数 */
          if (layoutMode != 2){
          musicImage = (ImageView) contentView.findViewById(R.id.musicImg);
          layoutParams = ((RelativeLayout.LayoutParams) musicImage.getLayoutParams());
          layoutParams.width = ScreenMetrics.musicImageWidth();
          layoutParams.height = ScreenMetrics.musicImageHeight();
          musicImage.setLayoutParams(layoutParams);
          musicGroup = (RadioGroup) contentView.findViewById(R.id.musicRadioBtnGp);
          musicOffButton = (RadioButton) contentView.findViewById(R.id.musicOff);
          LinearLayout.LayoutParams musicOffParams = (LinearLayout.LayoutParams) musicOffButton.getLayoutParams();
          musicOffParams.width = ScreenMetrics.musicOffWidth();
          musicOffParams.height = ScreenMetrics.musicOffHeight();
          musicOffButton.setLayoutParams(musicOffParams);
          musicOnButton = (RadioButton) contentView.findViewById(R.id.musicOn);
          LinearLayout.LayoutParams radioParams = (LinearLayout.LayoutParams) musicOnButton.getLayoutParams();
          radioParams.width = ScreenMetrics.musicOnWidth();
          radioParams.height = ScreenMetrics.musicOnHeight();
          radioParams.leftMargin = ScreenMetrics.musicOnLeftMargin();
          musicOnButton.setLayoutParams(radioParams);

          audioButton = (Button) contentView.findViewById(R.id.audioBtn);
          layoutParams = (RelativeLayout.LayoutParams) audioButton.getLayoutParams();
          layoutParams.width = ScreenMetrics.audioButtonWidth();
          layoutParams.height = ScreenMetrics.audioButtonHeight();
          audioButton.setLayoutParams(layoutParams);

          audioSeekBar = (SeekBar) contentView.findViewById(R.id.audioSeekBar);
          layoutParams = (RelativeLayout.LayoutParams) audioSeekBar.getLayoutParams();
          layoutParams.width = ScreenMetrics.audioSeekBarWidth();
          layoutParams.height = ScreenMetrics.audioSeekBarHeight();
          audioSeekBar.setLayoutParams(layoutParams);
          // Progress counts the music stream's volume steps;
          // only modes 0 and 1 set this max.
          audioSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

          if (hasFireOptions){
          buildFireViews();
          }

          backgroundImage = (ImageView) contentView
                  .findViewById(R.id.backgroundImg);
          layoutParams = (RelativeLayout.LayoutParams) backgroundImage
                  .getLayoutParams();
          // The background image width is a fixed share of the screen, while its height follows
          // the audio slider's width.
          layoutParams.width = Math.round(0.4515625f * ScreenMetrics.width);
          layoutParams.height = Math.round(ScreenMetrics.audioSeekBarWidth() * 0.2802768f);


          backgroundImage.setLayoutParams(layoutParams);
          backgroundGroup = (RadioGroup) contentView
                  .findViewById(R.id.bgRadioBtnGp);

          bg1Button = (RadioButton) contentView.findViewById(R.id.bg1);
          radioParams = (LinearLayout.LayoutParams) bg1Button
                  .getLayoutParams();
          radioParams.width = ScreenMetrics.bgButtonWidth();
          radioParams.height = ScreenMetrics.bgButtonHeight();
          radioParams.leftMargin = ScreenMetrics.radioLeftMargin();
          bg1Button.setLayoutParams(radioParams);
          bg2Button = (RadioButton) contentView.findViewById(R.id.bg2);
          ViewGroup.LayoutParams currentParams = bg2Button.getLayoutParams();
          currentParams.width = ScreenMetrics.bgButtonWidth();
          currentParams.height = ScreenMetrics.bgButtonHeight();
          bg2Button.setLayoutParams(radioParams);
          bg3Button = (RadioButton) contentView.findViewById(R.id.bg3);
          currentParams = bg3Button.getLayoutParams();
          currentParams.width = ScreenMetrics.bgButtonWidth();
          currentParams.height = ScreenMetrics.bgButtonHeight();
          bg3Button.setLayoutParams(radioParams);
          } else { /** 模式2：重新构造布局参数 */
          musicImage = (ImageView) contentView.findViewById(R.id.musicImg);
          RelativeLayout.LayoutParams musicImageParams = new RelativeLayout.LayoutParams(
                  ScreenMetrics.musicImageWidth(), ScreenMetrics.musicImageHeight());
          musicImageParams.addRule(RelativeLayout.BELOW, R.id.speedBtn);
          musicImage.setLayoutParams(musicImageParams);
          musicGroup = (RadioGroup) contentView.findViewById(R.id.musicRadioBtnGp);
          RelativeLayout.LayoutParams musicGroupParams = new RelativeLayout.LayoutParams(
                  android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                  android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
          musicGroupParams
                  .addRule(RelativeLayout.RIGHT_OF, R.id.musicImg);
          musicOffButton = (RadioButton) contentView.findViewById(R.id.musicOff);
          LinearLayout.LayoutParams musicOffParams = new LinearLayout.LayoutParams(
                  ScreenMetrics.musicOffWidth(), ScreenMetrics.musicOffHeight());
          musicOffButton.setLayoutParams(musicOffParams);
          musicOnButton = (RadioButton) contentView.findViewById(R.id.musicOn);
          LinearLayout.LayoutParams musicOnParams = new LinearLayout.LayoutParams(
                  ScreenMetrics.musicOnWidth(), ScreenMetrics.musicOnHeight());
          musicOnParams.leftMargin = ScreenMetrics.musicOnLeftMargin();
          musicOnButton.setLayoutParams(musicOnParams);
          audioButton = (Button) contentView.findViewById(R.id.audioBtn);
          RelativeLayout.LayoutParams audioButtonParams = new RelativeLayout.LayoutParams(
                  ScreenMetrics.audioButtonWidth(), ScreenMetrics.audioButtonHeight());
          audioButtonParams.addRule(RelativeLayout.BELOW, R.id.musicImg);
          audioButton.setLayoutParams(audioButtonParams);
          audioSeekBar = (SeekBar) contentView.findViewById(R.id.audioSeekBar);
          RelativeLayout.LayoutParams audioSeekBarParams = new RelativeLayout.LayoutParams(
                  ScreenMetrics.audioSeekBarWidth(), ScreenMetrics.audioSeekBarHeight());
          audioSeekBarParams
                  .addRule(RelativeLayout.RIGHT_OF, R.id.audioBtn);
          audioSeekBarParams.addRule(RelativeLayout.ALIGN_BOTTOM,
                  R.id.audioBtn);
          audioSeekBar.setLayoutParams(audioSeekBarParams);

          if (hasFireOptions){
          buildFireViews();
          }
          }

          // The background widgets are looked up again after both branches, so mode 2, whose
          // branch skips them, also has them for bindListeners and loadSettings. Every mode then
          // hides the background row.
          backgroundImage = (ImageView) contentView.findViewById(R.id.backgroundImg);
          backgroundGroup = (RadioGroup) contentView.findViewById(R.id.bgRadioBtnGp);
          bg1Button = (RadioButton) contentView.findViewById(R.id.bg1);
          bg2Button = (RadioButton) contentView.findViewById(R.id.bg2);
          bg3Button = (RadioButton) contentView.findViewById(R.id.bg3);

          /**
           * 隐藏background设置
           */
          backgroundImage.setVisibility(View.GONE);
          backgroundGroup.setVisibility(View.GONE);
          bg1Button.setVisibility(View.GONE);
          bg2Button.setVisibility(View.GONE);
          bg3Button.setVisibility(View.GONE);
    }

    /**
     * 设置fire背景选项的布局
     */
    private void buildFireViews() {
        /**
         * 这个表示的是fire的相关layout设置
         */
        fireImage = (ImageView) contentView.findViewById(R.id.fireImg);
        // The fire image and its group are made VISIBLE only by this method, which runs only when
        // hasFireOptions is set.
        fireImage.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) fireImage
                .getLayoutParams());
        layoutParams.width = ScreenMetrics.fireImageWidth();
        // A fixed ratio: an image width of 228 gives a height of round(78.99)=79.
        layoutParams.height = Math.round(ScreenMetrics.fireImageWidth() * 0.34649122f);
        fireImage.setLayoutParams(layoutParams);

        fireGroup = (RadioGroup) contentView.findViewById(R.id.fireRadioBtnGp);
        fireGroup.setVisibility(View.VISIBLE);

        fireBg1Button = (RadioButton) contentView.findViewById(R.id.firebg1);
        LinearLayout.LayoutParams radioParams = (LinearLayout.LayoutParams) fireBg1Button
                .getLayoutParams();
        radioParams.width = ScreenMetrics.fireButtonWidth();
        radioParams.height = ScreenMetrics.fireButtonHeight();
        radioParams.leftMargin = ScreenMetrics.radioLeftMargin();
        fireBg1Button.setLayoutParams(radioParams);
        fireBg2Button = (RadioButton) contentView.findViewById(R.id.firebg2);
        ViewGroup.LayoutParams currentParams = fireBg2Button.getLayoutParams();
        currentParams.width = ScreenMetrics.fireButtonWidth();
        currentParams.height = ScreenMetrics.fireButtonHeight();
        fireBg2Button.setLayoutParams(radioParams);
        fireBg3Button = (RadioButton) contentView.findViewById(R.id.firebg3);
        currentParams = fireBg3Button.getLayoutParams();
        currentParams.width = ScreenMetrics.fireButtonWidth();
        currentParams.height = ScreenMetrics.fireButtonHeight();
        fireBg3Button.setLayoutParams(radioParams);
    }

	/**
	 * A single seek listener serves both sliders, and a single check listener serves every radio
	 * group. Each receives this view and gets the changed widget as its callback argument.
	 */
	private void bindListeners() {
        // SeekBar Listeners
		seekListener = new SettingSeekListener(this);
        speedSeekBar.setOnSeekBarChangeListener(seekListener);
        audioSeekBar.setOnSeekBarChangeListener(seekListener);
        // Radio Button Listeners
        checkListener = new SettingRadioListener(this);
        musicGroup.setOnCheckedChangeListener(checkListener);
        backgroundGroup.setOnCheckedChangeListener(checkListener);
        // fireGroup is assigned only in buildFireViews and is null otherwise, so it is bound only
        // under the same flag.
        if (hasFireOptions){
        	fireGroup.setOnCheckedChangeListener(checkListener);
        }
	}

	/**
	 * visibility takes a View visibility constant and backgroundResId a drawable resource id for the root background.
	 */
	public final void setPanelVisibility(final int visibility, final int backgroundResId) {
        // Uses optionsImage, closeButton and optionsRoot, which only the flipper constructor
        // creates.
        optionsImage.setVisibility(visibility);
        closeButton.setVisibility(visibility);
        optionsRoot.setBackgroundDrawable(loadDrawable(backgroundResId));
    }

	@Override
	public final void onClick(View v) {
        // With no handler, which is always the case under the second constructor, a close press
        // does nothing.
        if(clickHandler != null){
        	clickHandler.onClick(v);
        }
    }
}
