/*
 * A full-screen layout holding one page of the screen stack kept by BaseMethod. Each page works
 * out its screen and page sizes from the display and its rotation, and builds a centred dialog
 * container with a title bar above a scrolling content area. It resizes these whenever its
 * orientation listener fires. The navigation methods detach pages from the parent view and the
 * shared stack, then slide the newly exposed top page back in. The public busy flag, set by click
 * listeners, blocks repeat actions until a page returns.
 */
package com.fenranix.lib.provision.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fenranix.lib.AnimationCallback;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.GameProxy;

import java.util.ArrayList;
import java.util.List;

public class RotatablePage extends RelativeLayout
{
    /**
     * Views made by buildLayout. On a page from the sizes-only constructor they stay null, which
     * is why relayout tests each one before use.
     */
    protected RelativeLayout titleBar;
    protected RelativeLayout contentContainer;
    protected ScrollView scrollView;
    protected RelativeLayout dialogContainer;
    /**
     * Only the one-argument constructor creates and enables it. Every method that removes pages
     * disables the listener of each page it removes, so removed pages stop resizing.
     */
    public OrientationEventListener orientationListener;
    /**
     * Unscaled. buildLayout and relayout pass it through getScaleSize, so the title bar gets
     * getScaleSize(44) and the content begins getScaleSize(45) down.
     */
    protected int titleBarHeight = 45;
    /**
     * screenHeight and screenWidth hold the display's sides for the current orientation.
     * pageHeight and pageWidth equal them on phones. On tablets they become half the HD sides
     * times getScale: a portrait tablet page is 640 by 360 before scaling, from 1280/2 and 720/2
     * in integer division.
     */
    protected int screenHeight;
    protected int screenWidth;
    protected int pageHeight;
    protected int pageWidth;
    private ImageView closeButton;
    private ImageView extraImage;
    private ImageView backButton;
    private boolean defaultLandscape = false;
    private boolean locked = false;
    private int sdWidth= 853;
    private int sdHeight= 480;
    private int hdLongSide= 1280;
    private int hdShortSide= 720;
    private int wideLongSide= 1680;
    private int wideShortSide= 960;
    private Context context;
    private List<BroadcastReceiver> broadcastReceivers = new ArrayList<>();
    /**
     * Holds "portrait" or "landscape" from the previous handleOrientation call. It is null before
     * the first call, so the first call never repositions the stack.
     */
    private String currentOrientation = null;
    /**
     * Tied to the looper of the thread that builds the page. dismissProgressDialog posts its
     * delayed hide here.
     */
    private Handler handler = new Handler();
    /**
     * Created lazily by showProgressDialog and reused across calls; dismissProgressDialog only
     * hides it.
     */
    private ProgressDialog progressDialog;
    public Boolean busy = false;

    /**
     * page must be a RotatablePage, or the casts throw. Its left margin is set to 0 both before
     * the slide-in animation and when it ends, so a page parked off screen by a slide-out comes
     * back fully into view.
     */
    protected void slideInPage(final ViewGroup page)
    {
        // A null page is skipped, so the pop methods need no check of their own.
        if (page != null)
        {
            ((RotatablePage)page).busy = false;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)page.getLayoutParams();
            layoutParams.leftMargin = 0;
            page.setLayoutParams(layoutParams);
            BaseMethod.applyAnimation(page, AnimationUtils.loadAnimation(context, BaseMethod.getAnim("in_from_left")), new AnimationCallback()
            {
                @Override
                public void onAnimationEnd()
                {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)page.getLayoutParams();
                    layoutParams.leftMargin = 0;
                    page.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Closes the soft keyboard for this page's window. It then writes the activity decor view's
     * current system UI visibility back to it, re-applying those flags once the keyboard is gone.
     */
    private void hideKeyboard ()
    {
        InputMethodManager imm = (InputMethodManager) BaseMethod.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        ((Activity)getContext()).getWindow().getDecorView().setSystemUiVisibility(((Activity)context).getWindow().getDecorView().getSystemUiVisibility());
    }

    /**
     * Removes this page, then pops and removes pages until level remain, and slides the new top
     * back in. For example, with five pages and level 2, page 5 (this one) goes first, then 4 and
     * 3, and page 2 returns. Pages popped in the loop also have their receivers unregistered and
     * their listeners disabled.
     */
    private void popToDepth (int level)
    {
        // The exit animation starts before the view is detached. Its end callback sets leftMargin
        // to the screen width, past the right edge.
        BaseMethod.applyAnimation(this, AnimationUtils.loadAnimation(context, BaseMethod.getAnim("out_to_right")), new AnimationCallback()
        {
            @Override
            public void onAnimationEnd()
            {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
                layoutParams.leftMargin = BaseMethod.getScreenWidth();
            }
        });
        // Only this page's parent is used, so every popped page must be a child of that same
        // parent.
        ViewGroup parentView = BaseMethod.getParentView(this);
        parentView.removeView(this);
        orientationListener.disable();
        BaseMethod.removeTopFromStack();
        while (BaseMethod.getStackSize() > level)
        {
            RotatablePage page = (RotatablePage)BaseMethod.peek();
            page.unregisterReceivers();
            page.orientationListener.disable();
            parentView.removeView(page);
            BaseMethod.removeTopFromStack();
        }
        ViewGroup page = (ViewGroup)BaseMethod.peek();
        slideInPage(page);
    }

    /**
     * Reads the sizes set by computeScreenSize, so it must run after it. Margins are set on the
     * params object after setLayoutParams and still apply, because the view holds that same
     * object.
     */
    private void buildLayout()
    {
        dialogContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams dialogContainerParams = new RelativeLayout.LayoutParams(pageWidth, pageHeight);
        dialogContainer.setLayoutParams(dialogContainerParams);
        // Centres the container. A 1080-wide screen with a 720-wide tablet page gives leftMargin
        // 180. On a phone the page equals the screen, so both margins are 0.
        dialogContainerParams.leftMargin = ((screenWidth - pageWidth) / 2);
        dialogContainerParams.topMargin = (screenHeight - pageHeight) / 2;
        addView(dialogContainer);

        RelativeLayout border = BaseMethod.createContainer(ViewGroup.LayoutParams.MATCH_PARENT, titleBarHeight, 0, 0, 0, 0);
        titleBar = new RelativeLayout(context);
        titleBar.setBackgroundColor(Color.LTGRAY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pageWidth, BaseMethod.getScaleSize(titleBarHeight - 1));
        titleBar.setLayoutParams(layoutParams);
        border.setBackgroundColor(Color.WHITE);
        border.addView(titleBar);
        dialogContainer.addView(border);

        contentContainer = new RelativeLayout(context);
        contentContainer.setBackgroundColor(Color.WHITE);
        // The content area fills the rest of the page: pageHeight less getScaleSize(45), starting
        // getScaleSize(45) from the top, right under the title strip.
        RelativeLayout.LayoutParams contentContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight - BaseMethod.getScaleSize(titleBarHeight));
        contentContainer.setLayoutParams(contentContainerParams);
        contentContainerParams.topMargin = BaseMethod.getScaleSize(titleBarHeight);
        scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.WHITE);
        // The scroll view is getScaleSize(2) narrower and getScaleSize(47) shorter than the page,
        // so it sits inside the content area.
        FrameLayout.LayoutParams scrollViewParams = new FrameLayout.LayoutParams(pageWidth - BaseMethod.getScaleSize(2), pageHeight - BaseMethod.getScaleSize(titleBarHeight + 2));
        scrollView.setLayoutParams(scrollViewParams);
        contentContainer.addView(scrollView);
        dialogContainer.addView(contentContainer);
    }

    /**
     * computeScreenSize sets the sizes that buildLayout reads, and the page is pushed before its
     * layout is built. relayout skips views that are still null, so an orientation callback
     * works whether or not the layout exists yet.
     */
    public RotatablePage(Context context)
    {
        super(context);
        this.context = context;
        initOrientationListener();
        orientationListener.enable();
        computeScreenSize ();
        // These must be RelativeLayout params, since the slide methods and handleOrientation cast
        // them and move pages by leftMargin.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pushPage();
        BaseMethod.applyAnimation(this, AnimationUtils.loadAnimation(this.context, BaseMethod.getAnim("in_from_right")), null);
        buildLayout();
    }
    /**
     * Computes only the sizes: no orientation listener, no stack push and no views. It suits
     * callers that need pageWidth, pageHeight or the orientation checks, and it cannot back the
     * header or navigation methods.
     */
    public RotatablePage(Context context, Boolean sizesOnly) {
        super (context);
        this.context = context;
        computeScreenSize();
    }
    /**
     * Sizes the image with getScaleSize and places it getScaleSize(9) from the top. It is centred
     * across the page by (pageWidth - width - 3) / 2, so pageWidth 720 with a scaled width of 100
     * gives leftMargin 308. relayout recentres it only when it is passed to addHeaderButtons as
     * the title image.
     */
    public ImageView createIcon (int res, int w, int h) {
        final ImageView btn = new ImageView(context);
        btn.setImageResource(res);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(w), BaseMethod.getScaleSize(h));
        btn.setLayoutParams(layoutParams);
        layoutParams.topMargin = BaseMethod.getScaleSize(9);
        layoutParams.leftMargin = (pageWidth - btn.getLayoutParams().width - 3) / 2;
        return btn;
    }

    /**
     * Posts the hide 100 ms later and checks for null again when it runs. hide keeps the dialog,
     * so showProgressDialog can show it again. With no dialog yet, nothing is posted.
     */
    public void dismissProgressDialog()
    {
        Runnable delayTask = new Runnable()
        {
            @Override
            public void run()
            {
                if (progressDialog != null) { progressDialog.hide(); }
            }
        };
        if (progressDialog != null) { handler.postDelayed(delayTask, 100);}
    }

    /**
     * The layout follows the display rotation through isPortrait and isLandscape, not the sensor
     * angle given here.
     */
    public void handleOrientation(int orientation)
    {
        String orientationState = null;
        if (isPortrait())
        {
            orientationState = "portrait";
            // The longer display side becomes the height. A 1080 by 1920 reading and a 1920 by
            // 1080 one both give pageHeight 1920 and pageWidth 1080; the landscape branch gives
            // the reverse.
            pageHeight = BaseMethod.getScreenSize().y;
            pageWidth = BaseMethod.getScreenSize().x;
            if (pageHeight < pageWidth)
            {
                pageHeight = BaseMethod.getScreenSize().x;
                pageWidth = BaseMethod.getScreenSize().y;
            }
            screenHeight = pageHeight;
            screenWidth = pageWidth;
            if (BaseMethod.isTabletDevice(context))
            {
                pageHeight = (int)(hdLongSide / 2 * BaseMethod.getScale());
                pageWidth = (int)(hdShortSide / 2 * BaseMethod.getScale());
            }
        }
        else if (isLandscape())
        {
            orientationState = "landscape";
            pageHeight = BaseMethod.getScreenSize().x;
            pageWidth = BaseMethod.getScreenSize().y;
            if (pageHeight > pageWidth)
            {
                pageHeight = BaseMethod.getScreenSize().y;
                pageWidth = BaseMethod.getScreenSize().x;
            }
            screenHeight = pageHeight;
            screenWidth = pageWidth;
            if (BaseMethod.isTabletDevice(context))
            {
                pageHeight = (int)(hdShortSide / 2 * BaseMethod.getScale());
                pageWidth = (int)(hdLongSide / 2 * BaseMethod.getScale());
            }
        }
        // Only a switch between two known states repositions the stack. Every page except the one
        // at the last index gets leftMargin minus the new pageWidth, which parks it off the left.
        // Sizes are then recomputed through updateScreenSize.
        if (currentOrientation != null && !currentOrientation.equals(orientationState)) {
            if (BaseMethod.getStackSize() > 0) {
                for (int i = 0; i < BaseMethod.getStackSize(); i++) {
                    RotatablePage page = (RotatablePage) BaseMethod.getStack().get(i);
                    if (i != BaseMethod.getStackSize() - 1) {
                        ((RelativeLayout.LayoutParams) page.getLayoutParams()).leftMargin = -pageWidth;
                    }
                }
            }
            updateScreenSize();
        }
        // relayout runs on every call, whether or not the state changed. If neither state matched,
        // currentOrientation becomes null and the next change does not count as a switch.
        relayout();
        currentOrientation = orientationState;
    }


    // 彈出中的Loading
    public void showProgressDialog(String hint)
    {
        // One dialog per page, reused. Each call replaces the message and makes the dialog
        // non-cancelable, so the back key does not close it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog (this.context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        }
        progressDialog.setMessage(hint);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        progressDialog.show();
        progressDialog.getWindow().getDecorView().setSystemUiVisibility(((Activity)this.context).getWindow().getDecorView().getSystemUiVisibility());
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Needs titleBar, which only the one-argument constructor creates. The close button is
     * right-aligned at pageWidth minus its width and 3 scaled units. The extra image is kept so
     * relayout can recenter it; it needs RelativeLayout.LayoutParams, as createIcon gives.
     */
    public void addHeaderButtons(boolean shouldShowBackButton, ImageView titleImage, boolean shouldShowCloseButton)
    {
        RelativeLayout header = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams = BaseMethod.initLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
        header.setLayoutParams(layoutParams);
        header.setBackgroundColor(Color.WHITE);
        if (shouldShowBackButton == true)
        {
            backButton = new ImageView(context);
            backButton.setImageResource(BaseMethod.getDrawable("back_btn"));
            // The back button is getScaleSize(40) by getScaleSize(41) with 3-unit padding; with no
            // margin set, it sits at the left edge.
            RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(40), BaseMethod.getScaleSize(41));
            backButton.setLayoutParams(backButtonParams);
            backButton.setPadding(BaseMethod.getScaleSize(3),BaseMethod.getScaleSize(3),BaseMethod.getScaleSize(3),BaseMethod.getScaleSize(3));
            backButton.setClickable(true);
            backButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onBackClick();
                }
            });
            header.addView(backButton);
        }
        if (titleImage != null)
        {
            extraImage = titleImage;
            header.addView(titleImage);
        }
        if (shouldShowCloseButton == true)
        {
            closeButton = new ImageView(context);
            closeButton.setImageResource(BaseMethod.getDrawable("close_btn"));
            RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(40), BaseMethod.getScaleSize(41));
            closeButton.setLayoutParams(closeButtonParams);
            // For example, pageWidth 1080, a scaled width of 120 and a scaled gap of 9 give
            // leftMargin 951. relayout repeats this when the width changes.
            closeButtonParams.leftMargin = (pageWidth - closeButton.getLayoutParams().width - BaseMethod.getScaleSize(3));
            closeButton.setPadding(BaseMethod.getScaleSize(3),BaseMethod.getScaleSize(3),BaseMethod.getScaleSize(3),BaseMethod.getScaleSize(3));
            closeButton.setClickable(true);
            closeButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onCloseClick();
                }
            });
            header.addView(closeButton);
        }
        titleBar.addView(header);
    }

    /**
     * Rotation 1 or 3 counts as landscape. The result is flipped when the device's natural
     * orientation is landscape. defaultLandscape stays false until computeScreenSize sets it.
     */
    public boolean isLandscape()
    {
        boolean landscape;
        // Rotations 0, 1, 2 and 3 give false, true, false and true. isPortrait gives the opposite
        // for each, and both flip together when defaultLandscape is true.
        if (BaseMethod.getRotation() != 1)
        {
            landscape = BaseMethod.getRotation() == 3;
        }
        else
        {
            landscape = true;
        }
        if (defaultLandscape == true)
        {
            landscape = !landscape;
        }
        return landscape;
    }

    public boolean isPortrait()
    {
        boolean portrait;
        if (BaseMethod.getRotation() != 0)
        {
            portrait = BaseMethod.getRotation() == 2;
        }
        else
        {
            portrait = true;
        }
        if (defaultLandscape == true)
        {
            portrait = !portrait;
        }
        return portrait;
    }

    /**
     * The navigation methods remove the stack's top as if it were this page, so this page must be
     * the top when any of them runs.
     */
    protected void pushPage()
    {
        BaseMethod.push(this);
    }

    /**
     * Creates the listener only once, so a later call keeps the existing one. Each reading, at the
     * UI sensor rate, goes to handleOrientation.
     */
    protected void initOrientationListener()
    {
        if (orientationListener == null)
        {
            orientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI)
            {
                @Override
                public void onOrientationChanged(int orientation)
                {
                    handleOrientation(orientation);
                }
            };
        }
    }

    /**
     * defaultLandscape is read before isLandscape is called, since isLandscape depends on it. The
     * context is handed to BaseMethod before the screen size is read. Any rotation that is not
     * landscape takes the portrait sizes, and currentOrientation is left unchanged.
     */
    private void computeScreenSize ()
    {
        defaultLandscape = BaseMethod.isDefaultLandscape();
        BaseMethod.setContext(context);

        if (!isLandscape())
        {
            pageHeight = BaseMethod.getScreenSize().y;
            pageWidth = BaseMethod.getScreenSize().x;
            if (pageHeight < pageWidth)
            {
                pageHeight = BaseMethod.getScreenSize().x;
                pageWidth = BaseMethod.getScreenSize().y;
            }
            screenHeight = pageHeight;
            screenWidth = pageWidth;
            if (BaseMethod.isTabletDevice(context))
            {
                pageHeight = (int)(hdLongSide / 2 * BaseMethod.getScale());
                pageWidth = (int)(hdShortSide / 2 * BaseMethod.getScale());
            }
        }
        else
        {
            pageHeight = BaseMethod.getScreenSize().x;
            pageWidth = BaseMethod.getScreenSize().y;
            if (pageHeight > pageWidth)
            {
                pageHeight = BaseMethod.getScreenSize().y;
                pageWidth = BaseMethod.getScreenSize().x;
            }
            screenHeight = pageHeight;
            screenWidth = pageWidth;
            if (BaseMethod.isTabletDevice(context))
            {
                pageHeight = (int)(hdShortSide / 2 * BaseMethod.getScale());
                pageWidth = (int)(hdLongSide / 2 * BaseMethod.getScale());
            }
        }
    }

    /**
     * Gives the container, title bar and content area new params from the current sizes, and
     * writes the scroll view's new width and height into its existing params. Each view is skipped
     * while null. The title image and close button are moved by the same formulas as in createIcon
     * and addHeaderButtons.
     */
    private void relayout()
    {
        if (dialogContainer != null)
        {
            RelativeLayout.LayoutParams dialogContainerParams = new RelativeLayout.LayoutParams(pageWidth, pageHeight);
            dialogContainerParams.leftMargin = (screenWidth - pageWidth) / 2;
            dialogContainerParams.topMargin = (screenHeight - pageHeight) / 2;
            dialogContainer.setLayoutParams(dialogContainerParams);
        }
        if (titleBar != null)
        {
            RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(pageWidth, BaseMethod.getScaleSize(titleBarHeight - 1));
            titleBar.setLayoutParams(titleBarParams);
        }
        if (contentContainer != null)
        {
            RelativeLayout.LayoutParams contentContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight - BaseMethod.getScaleSize(titleBarHeight));
            contentContainerParams.topMargin = BaseMethod.getScaleSize(titleBarHeight);
            contentContainer.setLayoutParams(contentContainerParams);
        }
        if (scrollView != null)
        {
            scrollView.getLayoutParams().width = pageWidth - BaseMethod.getScaleSize(2);
            scrollView.getLayoutParams().height = pageHeight - BaseMethod.getScaleSize(titleBarHeight+2);
        }
        if (extraImage != null)
        {
            RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams)extraImage.getLayoutParams();
            imageViewParams.leftMargin = ((pageWidth - extraImage.getLayoutParams().width - 3) / 2);
            extraImage.setLayoutParams(imageViewParams);
        }
        if (closeButton != null)
        {
            RelativeLayout.LayoutParams closeButtonParams = (RelativeLayout.LayoutParams)closeButton.getLayoutParams();
            closeButtonParams.leftMargin = (pageWidth - closeButton.getLayoutParams().width - BaseMethod.getScaleSize(3));
            closeButton.setLayoutParams(closeButtonParams);
        }
    }

    /**
     * Recomputes the sizes on an orientation change; subclasses re-centre their content after it.
     */
    protected void updateScreenSize ()
    {
        computeScreenSize();
    }

    /**
     * Close hook, run by onCloseClick: pages that report a cancel to the game override it.
     */
    protected void notifyCancel()
    {
    }

    public boolean isLandscapeLayout() { return isLandscape(); }

    public ImageView createDrawableIcon(int res, int w, int h) { return createIcon(res, w, h); }

    /**
     * Hides the keyboard, runs the notifyCancel hook, then closes the game proxy; the page stack
     * is left as it is.
     */
    public void onCloseClick()
    {
        hideKeyboard ();
        notifyCancel();
        GameProxy.close();
    }

    /**
     * Pops only this page. The page under it, read with peek after the removal, slides back in.
     * This page's receivers are unregistered and its orientation listener disabled before that
     * slide.
     */
    public void onBackClick()
    {
        hideKeyboard ();
        BaseMethod.applyAnimation(this, AnimationUtils.loadAnimation(context, BaseMethod.getAnim("out_to_right")), new AnimationCallback()
        {
            @Override
            public void onAnimationEnd()
            {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
                layoutParams.leftMargin = BaseMethod.getScreenWidth();
            }
        });
        ViewGroup parentView = BaseMethod.getParentView(this);
        parentView.removeView(this);
        BaseMethod.removeTopFromStack();
        ViewGroup page = (ViewGroup)BaseMethod.peek();
        unregisterReceivers();
        orientationListener.disable();
        slideInPage(page);
    }

    /**
     * A null list is skipped; each receiver in the list is unregistered from the local broadcast
     * manager.
     */
    public void unregisterReceivers ()
    {
        if (broadcastReceivers != null)
        {
            for (int i = 0; i < broadcastReceivers.size(); i++)
            {
                BaseMethod.getLocalBroadcastManager().unregisterReceiver(broadcastReceivers.get(i));
            }
        }
    }

    /**
     * Removes this page, then pops and removes pages until one remains, which slides back in. With
     * four pages, pages 4, 3 and 2 go and page 1 returns. Popped pages have their orientation
     * listeners disabled.
     */
    public void popAllPages ()
    {
        BaseMethod.applyAnimation(this, AnimationUtils.loadAnimation(context, BaseMethod.getAnim("out_to_right")), new AnimationCallback()
        {
            @Override
            public void onAnimationEnd()
            {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
                layoutParams.leftMargin = BaseMethod.getScreenWidth();
            }
        });
        ViewGroup parentView = BaseMethod.getParentView(this);
        parentView.removeView(this);
        orientationListener.disable();
        BaseMethod.removeTopFromStack();
        while (BaseMethod.getStackSize() > 1)
        {
            ((RotatablePage)BaseMethod.peek()).orientationListener.disable();
            parentView.removeView(BaseMethod.peek());
            BaseMethod.removeTopFromStack();
        }
        ViewGroup page = (ViewGroup)BaseMethod.peek();
        slideInPage(page);
    }

    public void popToLevelTwo()
    {
        popToDepth(2);
    }

    void popToLevelThree()
    {
        popToDepth(3);
    }
}
