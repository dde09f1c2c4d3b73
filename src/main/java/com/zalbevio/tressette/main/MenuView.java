/*
 * Draws the main menu as a custom view: a frame assembled from corner, edge and centre drawables,
 * a title with separators, up to five button rows and an INFO button beneath. The constructor
 * loads the drawables and computes every pixel position once from MenuActivity.scaleX and scaleY,
 * so those must be set before the view is built. onDraw reads menuState, selectedIndex,
 * MenuActivity.hasSavedGame and the activity's sign-in status on each pass to choose rows, labels
 * and highlight, and writes adHeight and screenHeight back to MenuActivity. Touches go to a
 * GameTouchListener created with this view.
 */
package com.zalbevio.tressette.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalbevio.tressette.main.support.CardImages;
import com.zalbevio.tressettegratis.R;

public final class MenuView extends View {

        /**
         * Row to highlight, 1 to 5 counted from the top; any other value, such as the initial 0,
         * draws no highlight.
         */
        int selectedIndex=0; 

        /**
         * Menu page: 0 shows five rows, 1 shows three or four depending on
         * MenuActivity.hasSavedGame, and 2 is the sign-in page whose rows follow the activity's
         * sign-in status.
         */
        public int menuState=0;


        
        /**
         * Button rows each get their own left, middle and right instances loaded from the same
         * three resources, while the single selected set is re-positioned onto whichever row is
         * highlighted.
         */
        private Drawable titleDrawable, topCenter, topLeft, topRight, midLeft, midRight, centerDrawable, botLeft, botMid, botRight, stdButtonMid, stdButtonMid2, selectedButtonMid, selectedButtonLeft, selectedButtonRight, stdButtonLeft, stdButtonRight, stdButtonLeft2, stdButtonRight2, stdButtonMid3, stdButtonLeft3, stdButtonRight3, stdButtonMid4, stdButtonLeft4, stdButtonRight4, stdButtonMid5, stdButtonLeft5, stdButtonRight5, stdButtonMid6, stdButtonLeft6, stdButtonRight6, separatorTop, separatorBottom, logoButton, loginDrawable, loginPressedDrawable;
        
        /**
         * Pixel positions computed once in the constructor; bottomAreaTop is also reset to
         * sixthRowTop at the start of every draw.
         */
        private int headerPadding, gapSize, titleLeft, titleRight, titleTop, titleBottom, separatorTopY, separatorBottomY, frameLeft, frameRight, frameTop, bottomAreaTop, bottomY, sideWidth, buttonHeight, sixthRowTop;
        
        /**
         * Inner panel edges and row edges, package-visible unlike the private fields above; each
         * row is 36 scaled units tall with 4 between rows.
         */
        int innerLeft, innerRight, firstRowTop, firstRowBottom, secondRowTop, secondRowBottom, thirdRowTop, thirdRowBottom, fourthRowTop, fourthRowBottom, fifthRowTop, fifthRowBottom;

        /**
         * Paint for the INFO caption only; button labels use a separate paint built in onDraw.
         */
        Paint textPaint;

        /**
         * Bounds of the INFO button, centred horizontally under the frame.
         */
        int logoWidth, logoLeft, logoTop, logoHeight;

        /**
         * Source of resources, label text, the ad view and sign-in status while drawing.
         */
        MenuActivity activity;

        /**
         * Registered as this view's touch listener in the constructor; assigning a new value to
         * the field alone does not re-register it.
         */
        public View.OnTouchListener touchListener;
 
        
        public MenuView(Context context) {
                super(context);
                
                // Throws ClassCastException unless the context is a MenuActivity.
                activity = (MenuActivity) context;
                textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Text size scales with scaleX, while headerPadding and gapSize below scale with
                // scaleY; every other layout value uses scaleX.
                textPaint.setTextSize(13.5f * MenuActivity.scaleX);
                textPaint.setColor(Color.argb(255, 241, 217, 159));
                textPaint.setFakeBoldText(true);
                textPaint.setTextAlign(Paint.Align.CENTER); 

                headerPadding=(int) (20 * MenuActivity.scaleY);
                gapSize=(int) (10 * MenuActivity.scaleY);

                setFocusable(true);
                setFocusableInTouchMode(true);
                 setClickable(true); 

                 
                 titleDrawable=activity.getResources().getDrawable(R.drawable.scritta_briscola_2_menuhead);

                 topCenter=activity.getResources().getDrawable(R.drawable.top_center);
                 topLeft=activity.getResources().getDrawable(R.drawable.top_sx);
                 topRight=activity.getResources().getDrawable(R.drawable.top_dx);
                 midLeft=activity.getResources().getDrawable(R.drawable.mid_sx);
                 midRight=activity.getResources().getDrawable(R.drawable.mid_dx);
                 centerDrawable=activity.getResources().getDrawable(R.drawable.center);
                 botLeft=activity.getResources().getDrawable(R.drawable.bot_sx);
                 botMid=activity.getResources().getDrawable(R.drawable.bot_mid);
                 botRight=activity.getResources().getDrawable(R.drawable.bot_dx);

                 stdButtonMid=activity.getResources().getDrawable(R.drawable.std_button_mid);
                 
                 selectedButtonMid=activity.getResources().getDrawable(R.drawable.selected_button_mid);
                 selectedButtonLeft=activity.getResources().getDrawable(R.drawable.selected_button_sx); 
                 selectedButtonRight=activity.getResources().getDrawable(R.drawable.selected_button_dx); 

                 stdButtonLeft=activity.getResources().getDrawable(R.drawable.std_button_sx);
                 stdButtonRight=activity.getResources().getDrawable(R.drawable.std_button_dx);
                 
                 stdButtonMid2=activity.getResources().getDrawable(R.drawable.std_button_mid);
                 stdButtonLeft2=activity.getResources().getDrawable(R.drawable.std_button_sx);
                 stdButtonRight2=activity.getResources().getDrawable(R.drawable.std_button_dx);

                 stdButtonMid3=activity.getResources().getDrawable(R.drawable.std_button_mid);
                 stdButtonLeft3=activity.getResources().getDrawable(R.drawable.std_button_sx);
                 stdButtonRight3=activity.getResources().getDrawable(R.drawable.std_button_dx);

                 stdButtonMid4=activity.getResources().getDrawable(R.drawable.std_button_mid);
                 stdButtonLeft4=activity.getResources().getDrawable(R.drawable.std_button_sx);
                 stdButtonRight4=activity.getResources().getDrawable(R.drawable.std_button_dx);
                 
                 stdButtonMid5=activity.getResources().getDrawable(R.drawable.std_button_mid);
                 stdButtonLeft5=activity.getResources().getDrawable(R.drawable.std_button_sx);
                 stdButtonRight5=activity.getResources().getDrawable(R.drawable.std_button_dx);

                 stdButtonMid6=activity.getResources().getDrawable(R.drawable.std_button_mid);
                 stdButtonLeft6=activity.getResources().getDrawable(R.drawable.std_button_sx);
                 stdButtonRight6=activity.getResources().getDrawable(R.drawable.std_button_dx);

                 separatorTop=activity.getResources().getDrawable(R.drawable.separatore_top);
                 separatorBottom=activity.getResources().getDrawable(R.drawable.separatore_bottom);

                 logoButton=activity.getResources().getDrawable(R.drawable.bottone2); 

                 loginDrawable=activity.getResources().getDrawable(R.drawable.login); 
                 loginPressedDrawable=activity.getResources().getDrawable(R.drawable.login_pressed); 
                
                
                 // Caps are 38 scaled units wide and buttons 34 tall, 2 less than the 36 given to
                 // each row, so the bottom 2 units of every row stay uncovered.
                 sideWidth=(int) (38 * MenuActivity.scaleX);
                 buttonHeight=(int) (34 * MenuActivity.scaleX);

                 // At scale 1: frameLeft 30, innerLeft 80, innerRight 246, frameRight 295, so the
                 // frame spans 265 pixels and the inner area 166, with a 50-pixel border on the
                 // left and 49 on the right.
                 frameLeft=(int) (30 * MenuActivity.scaleX);
                 frameTop=(int) (30 * MenuActivity.scaleX); 
                 innerLeft=frameLeft + (int) (50 * MenuActivity.scaleX);  
                 innerRight=innerLeft + (int) (166 * MenuActivity.scaleX);
                 frameRight=innerRight + (int) (49 * MenuActivity.scaleX);

                 titleLeft=innerLeft;
                 titleRight=innerRight;

                 // Keeps the title image's aspect ratio across the inner width: a 332 by 100 image
                 // at scale 1 gets 166 * 100 / 332 = 50.
                 int titleHeight=((titleRight-titleLeft) * titleDrawable.getIntrinsicHeight())/titleDrawable.getIntrinsicWidth();

                 // Continuing that example: titleTop 50, titleBottom 100, and the top separator
                 // runs from 110 to 120.
                 titleTop=frameTop+headerPadding;
                 titleBottom=(frameTop+headerPadding) + titleHeight;
                 separatorTopY=titleBottom+gapSize;
                 separatorBottomY=titleBottom+headerPadding;

                 // the button rows start below the title separator
                 firstRowTop=separatorBottomY+gapSize;
                 
                 // Each row is 36 tall and the next starts 4 later, so at scale 1 rows begin at
                 // 130, 170, 210, 250 and 290, and sixthRowTop is 330; each step is truncated on
                 // its own, so fractional scales can drift a pixel per row.
                 firstRowBottom=firstRowTop+(int) (36 * MenuActivity.scaleX) ;
                 secondRowTop=firstRowBottom+(int) (4 * MenuActivity.scaleX) ;
                 secondRowBottom=secondRowTop+(int) (36 * MenuActivity.scaleX);
                 thirdRowTop=secondRowBottom+(int) (4 * MenuActivity.scaleX);
                 thirdRowBottom=thirdRowTop+(int) (36 * MenuActivity.scaleX);
                 fourthRowTop=thirdRowBottom+(int) (4 * MenuActivity.scaleX);
                 fourthRowBottom=fourthRowTop+(int) (36 * MenuActivity.scaleX);
                 fifthRowTop=fourthRowBottom+(int) (4 * MenuActivity.scaleX);
                 fifthRowBottom=fifthRowTop+(int) (36 * MenuActivity.scaleX);
                 sixthRowTop=fifthRowBottom+(int) (4 * MenuActivity.scaleX);
                 
                 // The band under the fifth row holds the bottom separator; bottomY, 366 at scale
                 // 1, is where the frame ends.
                 bottomAreaTop=sixthRowTop;
                 
                 bottomY=bottomAreaTop+(int) (36 * MenuActivity.scaleX); 
                                 
                 logoWidth=(int) (107 * MenuActivity.scaleX);
                 // Centred with integer halves: at scale 1, 80 + 166/2 - 107/2 = 80 + 83 - 53 =
                 // 110, and logoTop is 366 + 6 = 372, just below the frame.
                 logoLeft=innerLeft + ((innerRight-innerLeft)/2) - logoWidth/2;
                 logoTop=(int) (bottomY + 6 * MenuActivity.scaleX);
                 logoHeight=(int) (26 * MenuActivity.scaleX);
                 

                 // All touch handling is left to GameTouchListener, which receives this view.
                 touchListener=new GameTouchListener(this);

                 setOnTouchListener(touchListener);

        }
        

       /**
        * Paints back to front: background, frame, button bodies, highlight, labels, then title,
        * separators and INFO button on top. Nothing is cached between passes, so every draw
        * re-reads state and recreates the label paint and strings.
        */
       @Override
       protected final void onDraw(Canvas canvas) {
              

                 // The background appears only once CardImages.background is loaded, stretched to
                 // the full screen.
                 if (CardImages.background!=null) {

                         // Uses MenuActivity.screenHeight as it stood before the update below, so
                         // a change of view height reaches the background only on the next draw.
                         CardImages.background.setBounds(0, 0, MenuActivity.screenWidth, MenuActivity.screenHeight);
                         CardImages.background.draw(canvas);

                 }
                
                // Restores the constructor value, so any change to bottomAreaTop between draws has
                // no effect on the frame or the bottom separator.
                bottomAreaTop=sixthRowTop;
                
                // Drawing also records layout values on MenuActivity: adHeight is at least 50,
                // and screenHeight becomes this view's height.
                if (CardImages.enabled) {
                MenuActivity.adHeight=Math.max(50, activity.adView.getHeight());  }
                MenuActivity.screenHeight = getHeight();
                
                float x,y,xf,yf;
               // Corners are square with side innerLeft - frameLeft (50 at scale 1), so y is 80,
               // and the top, side and bottom pieces all share that thickness.
               y=frameTop+(innerLeft-frameLeft);
                
                x=innerLeft;  
                xf=innerRight;  
              yf=bottomAreaTop;  
                
                // The centre runs from y to bottomAreaTop (80 to 330 at scale 1) while the side
                // edges stop at bottomY - 50 = 316; the bottom pieces, drawn afterwards from 316
                // to 366, cover the overlap.
                centerDrawable.setBounds((int)x, (int)y, (int)xf, (int)yf);
                centerDrawable.draw(canvas);
                
                midLeft.setBounds(frameLeft, (int) y, (int) x, bottomY-(innerLeft-frameLeft));
                midLeft.draw(canvas);
                
                midRight.setBounds((int) xf, (int) y,  frameRight, bottomY-(innerLeft-frameLeft));
                midRight.draw(canvas);

                topLeft.setBounds(frameLeft,  frameTop,  (int) x,  (int) y);
                topLeft.draw(canvas);
                
                topCenter.setBounds((int) x, frameTop,  (int) xf,  (int) y);
                topCenter.draw(canvas);
                
                topRight.setBounds((int)xf, frameTop,  frameRight,  (int) y);
                topRight.draw(canvas);
                
                botLeft.setBounds(frameLeft, bottomY-(innerLeft-frameLeft),  (int) x,  bottomY);
                botLeft.draw(canvas);
                
                botMid.setBounds((int) x, bottomY-(innerLeft-frameLeft),  (int) xf,  bottomY);
                botMid.draw(canvas);
                
                botRight.setBounds((int)xf, bottomY-(innerLeft-frameLeft),  frameRight,  bottomY);
                botRight.draw(canvas); 
                
       // Each button is a stretched middle between two caps: at scale 1 the left cap covers 80 to
       // 118, the middle 118 to 208 and the right cap 208 to 246.
       stdButtonMid.setBounds(innerLeft+sideWidth, firstRowTop, innerRight-sideWidth, firstRowTop+buttonHeight);                 
       stdButtonMid.draw(canvas);
      
       stdButtonMid2.setBounds(innerLeft+sideWidth, secondRowTop, innerRight-sideWidth, secondRowTop+buttonHeight);                                   
       stdButtonMid2.draw(canvas);

// Visibility rules must match the labels below: row 3 shows in states 0 and 1, row 4 in state 0 or
// in state 1 with a saved game, row 5 only in state 0; in state 2, rows 3 and 4 need
// activity.isSignedIn().
if ((menuState==0) || (menuState==1) || (menuState==2 && activity.isSignedIn())) {
	       stdButtonMid3.setBounds(innerLeft+sideWidth, thirdRowTop, innerRight-sideWidth, thirdRowTop+buttonHeight);                             
	       stdButtonMid3.draw(canvas);
}
       if ((menuState==0) || (MenuActivity.hasSavedGame && menuState==1) || (menuState==2 && activity.isSignedIn()) ) {       
       stdButtonMid4.setBounds(innerLeft+sideWidth, fourthRowTop, innerRight-sideWidth, fourthRowTop+buttonHeight);                                             
       stdButtonMid4.draw(canvas); }
       
       if (menuState==0) {
       stdButtonMid5.setBounds(innerLeft+sideWidth, fifthRowTop, innerRight-sideWidth, fifthRowTop+buttonHeight);          
       stdButtonMid5.draw(canvas); }
       

       	                    
       // Caps are drawn after all middles, under the same per-row visibility conditions as the
       // middles above.
       stdButtonLeft.setBounds(innerLeft, firstRowTop, innerLeft+sideWidth , firstRowTop+buttonHeight);                                   
       stdButtonLeft.draw(canvas); 
       
       stdButtonRight.setBounds(innerRight-sideWidth , firstRowTop, innerRight, firstRowTop+buttonHeight);                                   
       stdButtonRight.draw(canvas);

 

       stdButtonLeft2.setBounds(innerLeft, secondRowTop, innerLeft+sideWidth , secondRowTop+buttonHeight);                                   
       stdButtonRight2.setBounds(innerRight-sideWidth , secondRowTop, innerRight, secondRowTop+buttonHeight);                                   
       stdButtonLeft2.draw(canvas);              
       stdButtonRight2.draw(canvas);

       if ((menuState==0) || (menuState==1) || (menuState==2 && activity.isSignedIn())) {
       stdButtonLeft3.setBounds(innerLeft, thirdRowTop, innerLeft+sideWidth , thirdRowTop+buttonHeight);                                   
       stdButtonRight3.setBounds(innerRight-sideWidth , thirdRowTop, innerRight, thirdRowTop+buttonHeight);                                   
       stdButtonLeft3.draw(canvas); 
       stdButtonRight3.draw(canvas); 
       }

       if ((menuState==0) || (MenuActivity.hasSavedGame && menuState==1) || (menuState==2 && activity.isSignedIn())) {
       stdButtonLeft4.setBounds(innerLeft, fourthRowTop, innerLeft+sideWidth , fourthRowTop+buttonHeight);                                   
       stdButtonRight4.setBounds(innerRight-sideWidth , fourthRowTop, innerRight, fourthRowTop+buttonHeight);                                   
       stdButtonLeft4.draw(canvas); 
       stdButtonRight4.draw(canvas); }

       if (menuState==0) {
       stdButtonLeft5.setBounds(innerLeft, fifthRowTop, innerLeft+sideWidth , fifthRowTop+buttonHeight);                                   
       stdButtonRight5.setBounds(innerRight-sideWidth , fifthRowTop, innerRight, fifthRowTop+buttonHeight);     
       stdButtonLeft5.draw(canvas); 
       stdButtonRight5.draw(canvas); }
       

       // The highlight is drawn over the standard buttons. In state 2, while sign-in is still
       // connecting (isSigningIn()), row 1 is always highlighted, whatever selectedIndex is.
       if ((selectedIndex == 1) || (menuState==2 && activity.isSigningIn()) ) {      
	       selectedButtonMid.setBounds(innerLeft+sideWidth, firstRowTop, innerRight-sideWidth, firstRowTop+buttonHeight);                                         
	       selectedButtonLeft.setBounds(innerLeft, firstRowTop, innerLeft+sideWidth , firstRowTop+buttonHeight);                                   
	       selectedButtonRight.setBounds(innerRight-sideWidth , firstRowTop, innerRight, firstRowTop+buttonHeight);
	       selectedButtonMid.draw(canvas); selectedButtonLeft.draw(canvas); selectedButtonRight.draw(canvas); 
       } else if (selectedIndex == 2) {
	       selectedButtonMid.setBounds(innerLeft+sideWidth, secondRowTop, innerRight-sideWidth, secondRowTop+buttonHeight);            
	       selectedButtonLeft.setBounds(innerLeft, secondRowTop, innerLeft+sideWidth , secondRowTop+buttonHeight);                                   
	       selectedButtonRight.setBounds(innerRight-sideWidth , secondRowTop, innerRight, secondRowTop+buttonHeight);
	       selectedButtonMid.draw(canvas); selectedButtonLeft.draw(canvas); selectedButtonRight.draw(canvas); 
       } else if (selectedIndex == 3) {
	       selectedButtonMid.setBounds(innerLeft+sideWidth, thirdRowTop, innerRight-sideWidth, thirdRowTop+buttonHeight);
	       selectedButtonLeft.setBounds(innerLeft, thirdRowTop, innerLeft+sideWidth , thirdRowTop+buttonHeight);                                   
	       selectedButtonRight.setBounds(innerRight-sideWidth , thirdRowTop, innerRight, thirdRowTop+buttonHeight);
	       selectedButtonMid.draw(canvas); selectedButtonLeft.draw(canvas); selectedButtonRight.draw(canvas); 
       } else if ((selectedIndex == 4) && ((menuState==0) || (menuState==2) || (MenuActivity.hasSavedGame && menuState==1))) {
	       selectedButtonMid.setBounds(innerLeft+sideWidth, fourthRowTop, innerRight-sideWidth, fourthRowTop+buttonHeight);
	       selectedButtonLeft.setBounds(innerLeft, fourthRowTop, innerLeft+sideWidth , fourthRowTop+buttonHeight);                                   
	       selectedButtonRight.setBounds(innerRight-sideWidth , fourthRowTop, innerRight, fourthRowTop+buttonHeight);
	       selectedButtonMid.draw(canvas); selectedButtonLeft.draw(canvas); selectedButtonRight.draw(canvas); 
     } else if ((selectedIndex == 5) && (menuState==0)) {
	       selectedButtonMid.setBounds(innerLeft+sideWidth, fifthRowTop, innerRight-sideWidth, fifthRowTop+buttonHeight);
	       selectedButtonLeft.setBounds(innerLeft, fifthRowTop, innerLeft+sideWidth , fifthRowTop+buttonHeight);                                   
	       selectedButtonRight.setBounds(innerRight-sideWidth , fifthRowTop, innerRight, fifthRowTop+buttonHeight);
	       selectedButtonMid.draw(canvas); selectedButtonLeft.draw(canvas); selectedButtonRight.draw(canvas); 
}        

       // Built afresh on every draw, at 14 scaled units against 13.5 for the INFO text.
       Paint rankPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
       rankPaint.setTextSize(14 * MenuActivity.scaleX); 
       rankPaint.setColor(Color.DKGRAY);
       rankPaint.setFakeBoldText(true);
       rankPaint.setTextAlign(Paint.Align.CENTER);

       Paint.FontMetrics fontMetrics = rankPaint.getFontMetrics();

       // Centres text vertically in a button: ascent is negative, so with a 34-tall button and,
       // say, ascent -13 and descent 3, the baseline is 17 + 5 = 22 below the row top.
       float baseline = buttonHeight/2 - (fontMetrics.ascent+fontMetrics.descent)/2;
       // Integer division happens before widening to float: an inner width of 166 gives 83, so
       // labels centre at innerLeft + 83.
       float centerX = (innerRight - innerLeft)/2;

       // Indexed as [menuState][label]; textArray[1][4] stays null, and no branch below reads it,
       // since index 4 is only read in state 0.
       String textArray[][] = new String[3][5];

       textArray[0][0]=(String) activity.getText(R.string.online);
       textArray[0][1]=(String) activity.getText(R.string.cpu);
       textArray[0][2]=(String) activity.getText(R.string.Giocatore);
       textArray[0][3]=(String) activity.getText(R.string.opzioni);
       textArray[0][4]=(String) activity.getText(R.string.exit);
       
       textArray[1][0]=(String) activity.getText(R.string.Continua);
       textArray[1][1]=(String) activity.getText(R.string.Partita);
       textArray[1][2]=(String) activity.getText(R.string.Statistiche);
       textArray[1][3]=(String) activity.getText(R.string.indietro);

       textArray[2][0]=(String) activity.getText(R.string.login);
       textArray[2][1]=(String) activity.getText(R.string.Partita);
       textArray[2][2]=(String) activity.getText(R.string.Statistiche);
       textArray[2][3]=(String) activity.getText(R.string.indietro);
       textArray[2][4]=(String) activity.getText(R.string.logout);

    // menuState must be 0, 1 or 2 here, as it indexes textArray. In state 1 without a saved game,
    // displacement 1 skips Continua, so rows 1 to 3 show indexes 1 to 3 and row 4 stays empty;
    // with a saved game rows 1 to 4 show indexes 0 to 3.
    if (menuState!=2) {
    
       int displacement=0;
       if (MenuActivity.hasSavedGame && menuState==1) {
    	   displacement=0;
       } else if (menuState==1) {
    	   displacement=1;
       }
       
       canvas.drawText(textArray[menuState][displacement],innerLeft + centerX, firstRowTop + baseline, rankPaint);
       canvas.drawText(textArray[menuState][displacement + 1],innerLeft + centerX, secondRowTop + baseline, rankPaint);
       canvas.drawText(textArray[menuState][displacement + 2],innerLeft + centerX, thirdRowTop + baseline, rankPaint);

       if ((menuState==0) || (MenuActivity.hasSavedGame && menuState==1)) {
    canvas.drawText(textArray[menuState][displacement + 3],innerLeft + centerX, fourthRowTop + baseline, rankPaint); }
       
       if (menuState==0) {
       canvas.drawText(textArray[menuState][displacement + 4],innerLeft + centerX, fifthRowTop + baseline, rankPaint); }
       
    
    } else if (!(activity.isSignedIn() || activity.isSigningIn())) {
    	// Width is measured before the switch to LEFT alignment, which lets the label start right
    	// after the icon.
    	float tw=rankPaint.measureText(textArray[2][0]);
    	rankPaint.setTextAlign(Paint.Align.LEFT);
    	int intrinsicHeight=loginDrawable.getIntrinsicHeight();
    	int drawableWidth=loginDrawable.getIntrinsicWidth();
    	// centres the login icon and its label together in the first row
    	int offsetInt=(int)(((innerRight-innerLeft)-tw-buttonHeight)/2);
    	// At scale 1 with a 40-pixel label, (166 - 40 - 34) / 2 = 46, so the square icon spans 126
    	// to 160 and the label starts at 160; the pressed icon replaces the normal one while row 1
    	// is selected.
    	if (selectedIndex==1 && menuState==2) { 
    		loginPressedDrawable.setBounds(innerLeft+offsetInt,firstRowTop,innerLeft+offsetInt+buttonHeight,firstRowTop+buttonHeight);
       canvas.drawText(textArray[2][0],innerLeft + offsetInt + buttonHeight , firstRowTop + baseline, rankPaint);
       loginPressedDrawable.draw(canvas);
    	} else if (menuState==2) {
        	loginDrawable.setBounds(innerLeft+offsetInt,firstRowTop,innerLeft+offsetInt+buttonHeight,firstRowTop+buttonHeight);
           canvas.drawText(textArray[2][0],innerLeft + offsetInt + buttonHeight , firstRowTop + baseline, rankPaint);
           loginDrawable.draw(canvas);   		
       }
           // Back label returns to CENTER alignment, since rankPaint was switched to LEFT above.
           rankPaint.setTextAlign(Paint.Align.CENTER);
           canvas.drawText(textArray[2][3],innerLeft + centerX, secondRowTop + baseline, rankPaint);
    } else if (activity.isSignedIn() && !activity.isSigningIn()) {
           canvas.drawText(textArray[2][1],innerLeft + centerX, firstRowTop + baseline, rankPaint);
           canvas.drawText(textArray[2][2],innerLeft + centerX, secondRowTop + baseline, rankPaint);
           canvas.drawText(textArray[2][4],innerLeft + centerX, thirdRowTop + baseline, rankPaint);
           canvas.drawText(textArray[2][3],innerLeft + centerX, fourthRowTop + baseline, rankPaint);
    } else {
        rankPaint.setTextAlign(Paint.Align.CENTER);
            
        canvas.drawText(activity.getText(R.string.wait).toString() + "", innerLeft + centerX, firstRowTop + baseline, rankPaint);
        canvas.drawText(textArray[2][3],innerLeft + centerX, secondRowTop + baseline, rankPaint);

    }     
       
                // Drawn after the frame so title and separators sit on top: at scale 1 the title
                // (50 to 100) overlaps the top frame pieces, which end at 80.
                titleDrawable.setBounds(titleLeft, titleTop, titleRight, titleBottom);
                titleDrawable.draw(canvas);

                separatorTop.setBounds(innerLeft, separatorTopY, innerRight, separatorBottomY);
                separatorTop.draw(canvas);
                
                // Spans bottomAreaTop + gapSize to bottomAreaTop + headerPadding, 340 to 350 at
                // scale 1, inside the bottom frame band.
                separatorBottom.setBounds(innerLeft, bottomAreaTop+gapSize, innerRight, bottomAreaTop+headerPadding);
                separatorBottom.draw(canvas);
                

                logoButton.setBounds(logoLeft, logoTop, logoLeft+logoWidth , logoTop+logoHeight);                                   
                logoButton.draw(canvas);
       
       fontMetrics = textPaint.getFontMetrics();

       // Same centring as the button labels, over the 26-unit logo height with textPaint's
       // metrics.
       baseline = logoHeight/2- (fontMetrics.ascent+fontMetrics.descent)/2;           
           
                // A literal rather than a string resource, so the caption is the same in every
                // language.
                canvas.drawText("INFO", logoLeft + logoWidth/2, logoTop + baseline, textPaint);

        }
        
}
