/*
 * Runs one game of the card game on a single screen, either against the local CPU or against one
 * opponent over a real-time room, with the shared static tableView drawing it and reading the game
 * field. For offline play, onCreate restores a serialized game from preferences (or builds a new
 * one), and onPause writes it back. For online play, sign-in starts the room search, and the room
 * callbacks fill the RoomSession with the room, both participant ids and the connection flag.
 * Incoming messages are text whose first character picks a handler that moves game.getPhase()
 * through its waiting, confirmation, play and rematch states. RoomSession.connectionState is
 * shared static state: the code sets it to 1 on sign-in, to 2 when play starts and to -1 on
 * abandonment, and several branches are skipped depending on it.
 */
package com.zalbevio.tressette.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.c;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.b;
import com.zalbevio.briscola.astartup.AppStartup;
import com.zalbevio.tressette.lib.games.base.BaseActivity;
import com.zalbevio.tressette.main.cards.GameException;
import com.zalbevio.tressette.main.cards.GameSnapshot;
import com.zalbevio.tressette.main.cards.MatchInfo;
import com.zalbevio.tressette.main.cards.MoveRecord;
import com.zalbevio.tressette.main.cards.PlayerHand;
import com.zalbevio.tressette.main.cards.TressetteGame;
import com.zalbevio.tressette.main.cards.model.Card;
import com.zalbevio.tressette.main.turn.GameState;
import com.zalbevio.tressette.main.turn.TurnController;
import com.zalbevio.tressette.main.turn.TurnTask;
import com.zalbevio.tressette.main.multiplayer.NetworkUtils;
import com.zalbevio.tressette.main.multiplayer.RoomSession;
import com.zalbevio.tressette.main.support.CardImages;
import com.zalbevio.tressette.main.support.Codec;
import com.zalbevio.tressettegratis.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TressetteActivity extends BaseActivity implements b,
        com.google.android.gms.games.multiplayer.realtime.i,
        com.google.android.gms.games.multiplayer.realtime.j
{
    public String playerName;
    TextView messageView=null;
    TextView titleView=null;
    public AdView adView; 

    /**
     * Stays null for offline games, because onCreate only builds it when MenuActivity.onlineGame
     * is set; the online-only paths below read its fields without checking.
     */
    public RoomSession session=null;
    /**
     * Static, so it is shared by every instance of the activity; onCreate fills it only for online
     * games, and sendGameData passes it along with the match info.
     */
    public static String deviceId=null;
    /**
     * Handler bound to the thread that creates the activity; e() removes pendingRunnable from it
     * so that a queued runnable does not run after that callback.
     */
    private Handler handler=new Handler();
    private Runnable pendingRunnable;

    /**
     * The live game model that every handler reads and changes; a 'K' message can replace it
     * outright with the state held in session.gameState.
     */
    public TressetteGame game; 
    /**
     * Static, so TurnTask, TurnController and the message handlers all reach the same view;
     * onCreate replaces it on every creation.
     */
    public static TableView tableView;
    /**
     * Match length read from the "puntiPartita" intent extra; it stays 0 when the intent has no
     * extras.
     */
    public int matchNumber;
    /**
     * Statistics of the remote opponent, filled from an 'M' message and used to prefix received
     * chat lines with their name.
     */
    public MatchInfo matchInfo;

    /**
     * Starts a fresh deal with the local player as G1 and a generic opponent as G2, then announces
     * our match info; it runs from i() and when the 10002 request returns RESULT_OK.
     */
    public final void setupNewGame() {

          PlayerHand p1 = new PlayerHand(MenuActivity.playerName);
          PlayerHand p2 = new PlayerHand(getString(R.string.msg_avversario));
          game.setPlayerG1(p1);
          game.setPlayerG2(p2);
          game.restart();

          // An existing matchInfo is kept, so opponent data already received from an 'M' message
          // survives the restart.
          if(matchInfo==null)
               matchInfo=new MatchInfo();
          sendGameData(session);

    }
         
      public TressetteActivity() {
        super(5);
    }

      // Returns true when the room event must be ignored because the game is not online.
      private boolean handleRoomChange(Room room) {
        // Adopts the first room reported into the session and keeps the session's room afterwards;
        // a later room is only compared, never stored here.
        if(session!=null) {
            if(session.room==null && room!=null) {
                session.room=room;
            }
            else if(session.room!=null && room!=null) {
                session.room.a().equals(room.a());
            }
        }
        // Every room callback passes through here, so an offline game leaves any room it is told
        // about, and the caller returns early when this gives true.
        if( !MenuActivity.onlineGame ) {
            leaveRoom();
            return true;
        }
        return false;
      }


        /**
         * Orders the two devices by comparing participant ids: with ids "b" (mine) and "a"
         * (theirs), compareTo gives a positive value and the result is true, while the other
         * device compares "a" with "b" and gets false. With no session or no known opponent it
         * also answers true, which is the case for offline play.
         */
        public final boolean isLocalFirst() {
            if( session==null||session.participant==null || session.myParticipantId.compareTo(session.participant.k())>0) {
                return true;
            }
            else return false;
        }

      
        /**
         * Leaves the current room, if any, and clears the id fields so later callbacks see no
         * active room; it does nothing to the game model.
         */
        public final void leaveRoom() {

            // Pairs with the addFlags call in onSignInSucceeded, so the screen may sleep again
            // once the search or the match is over.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          
            if(session!=null && session.room!=null) {
                // The countdown is stopped before the room fields are cleared, so it does not keep
                // running for a room that is gone.
                session.stopCountdown();
              c.k.a(getApiClient(), this,session.room.a());
              session.room=null;
              session.myParticipantId=null;
            }
            
        }

        @Override
        public final void onSignInFailed() {
            session.roomConnected=false;
            // Only closes the screen when connectionState is not 2, the value the code sets once
            // play has started, so a running match is not torn down by this callback.
            if(RoomSession.connectionState!=2) {
                leaveRoom();
                finish();
            }
        }

        @Override
        public final void onSignOut() {
            session.roomConnected=false;
        }
        
        @Override
        public final void onSignInSucceeded()
        {
            // Set to 1 before any room work, so that later checks for 2 know play has not started
            // yet.
            RoomSession.connectionState=1;

              if( MenuActivity.onlineGame ){
                    
                Bundle bundle;
                  bundle = com.google.android.gms.games.multiplayer.realtime.f.a(1, 1, 0L);
                  com.google.android.gms.games.multiplayer.realtime.g roomConfigBuilder=
                          new com.google.android.gms.games.multiplayer.realtime.g(this,(byte)0);
                  roomConfigBuilder.c = this;
                  roomConfigBuilder.b = this;
                  roomConfigBuilder.g = bundle;

                  // The screen is kept awake during the search; leaveRoom clears this flag again.
                  getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                  c.k.a(getApiClient(), new com.google.android.gms.games.multiplayer.realtime.f(roomConfigBuilder,(byte)0));
                  // The room request is issued first and then the session's own search timing
                  // starts.
                  session.startMatchSearch();
              }
        }
          
          @Override
          public final void a(int status, Room room) {

              if(handleRoomChange(room)) return;

              // Any status other than 0 or 2 stops the countdown and tells the user: the network
              // dialog if no connection is available, otherwise an error dialog, but only while
              // the game is still online.
              if(status!=0 && status!=2) {
                  if(session!=null) session.stopCountdown();

                  if(!NetworkUtils.isNetworkAvailable(TressetteActivity.this)) {
                      DialogHelper.showEnableNetworkDialog(this);
                  } else if( MenuActivity.onlineGame ) {
                  DialogHelper.showMessageDialog(TressetteActivity.this, getString(R.string.msg_attenzione), getString(R.string.msg_room_create_error)).
                          show();
                  }
                }
          }
         
          @Override
          public final void b(int status, Room room) {
            handleRoomChange(room);
          }

          @Override
          public final void c(int status, Room room) {
            // Status 0 is the only value that goes on; the loop then finds the first participant
            // id that is not our own.
            if(handleRoomChange(room))
                return;
            if(status!=0)
                return;

                  String myId=room.a(c.m.a(getApiClient()));
                  ArrayList participantIds = room.k();
                  String otherId=null;
                  for(int index=0; index < participantIds.size(); index++) {
                      String participantId=(String)participantIds.get(index);
                      if(!participantId.equals(myId)) {
                          otherId=participantId;
                          break;
                      }
                  }
                  myId.compareTo(otherId);
            
          }

          @Override
          public final void d(Room room) {
            if(handleRoomChange(room))
                return;
            // Marks the session as disconnected, leaves the room and closes the screen; the room
            // is only left after handleRoomChange has let the event through.
            session.roomConnected=false;
              leaveRoom();
              finish();

          
          }

          @Override
          public final void e(Room room) {
            if(handleRoomChange(room))
                return;

            // A runnable still queued on handler is cancelled and the field cleared, so it can't
            // run later; the countdown is stopped too.
            if(pendingRunnable!=null) {
                handler.removeCallbacks(pendingRunnable);
                pendingRunnable=null;
            }
            if(session!=null) session.stopCountdown();
          }
          
            @Override
            public final void onSignInStarted() {
            }

          @Override
          public final void g(Room room) {
            if(handleRoomChange(room))
                return;
              // The room and our own participant id are stored before connected is set, so code
              // that checks roomConnected finds both filled in.
              session.room=room;
              session.myParticipantId=room.a(c.m.a(getApiClient()));
              session.roomConnected=true;
 
                  // The loop doesn't break, so with several others in the room the last one not
                  // equal to our id wins; in a two-player room that is the single opponent, whose
                  // id isLocalFirst later compares.
                  for(Participant participant : (ArrayList<Participant>) room.j()) {
                    if(!participant.k().equals(session.myParticipantId)) {
                        session.participant=participant;
                    }
                  }
              
          }
          
          @Override
          public final void h(Room room) {
              if(handleRoomChange(room))
                  return;
              session.roomConnected=false;
 
          }

          @Override
          public final void i(Room room) {
              if(handleRoomChange(room))
                  return;
              // Once this callback gets past the online check it deals a new game and sends our
              // match info to the other side.
              setupNewGame();
          }

          @Override
          public final void j(Room room) {
              if(handleRoomChange(room))
                  return;
              session.roomConnected=false;
          }

          @Override
          public final void f(Room room) {
            if(handleRoomChange(room))
                return;
              session.roomConnected=false;
              // While session.matchStarted is set, only the disconnected flag changes and the
              // screen is kept as it is.
              if(session.matchStarted) {
                  return;
              }

                // The room is left first; then, if the game was in one of the listed play phases,
                // it turns into an abandonment with connectionState -1.
                leaveRoom();

              // the opponent left during a running match: end it as abandoned
              if(game.getPhase()==GameState.CONTROLLAVINCITA||
                      game.getPhase()==GameState.DECRETAVINCITA||
                          game.getPhase()==GameState.GIOCA1||
                          game.getPhase()==GameState.GIOCA2||
                          game.getPhase()==GameState.MOSTRA_CUCITA1||
                          game.getPhase()==GameState.MOSTRA_CUCITA2||
                              game.getPhase()==GameState.MOSTRA_PESCATA1||
                          game.getPhase()==GameState.MOSTRA_PESCATA2 ) {

                    tableView.hideToast();
                    session.stopCountdown();
                    tableView.settaListenerGioco(tableView.errorTouchListener);
                    game.setPhase(GameState.ABBANDONO);
                    RoomSession.connectionState = -1;
                    
                }
              // The screen closes unless the game just moved to ABBANDONO, so the abandonment can
              // still be drawn by the invalidate below.
              if(game.getPhase()!=GameState.ABBANDONO)
                  finish();
              tableView.invalidate();

          }
          
          private static boolean sendGameData(RoomSession session) {
                // The table switches to the confirm listener before anything is sent, so the local
                // player can confirm even if sending fails.
                tableView.settaListenerGioco(tableView.confirmTouchListener);
            try
            {
                if( MenuActivity.onlineGame )
                  session.sendMatchInfo(deviceId,MenuActivity.gameData);
            }
            catch(GameException ex)
            {
                // A send failure is only shown through connectionErrors (3 here) on the next
                // redraw; the game phase doesn't change.
                tableView.connectionErrors=3;
                tableView.postInvalidate();
                return false;
            }
            tableView.postInvalidate();
            tableView.invalidate();
            return false;
          
          }

          @Override
          public void finish() {
              super.onStop();
              super.finish();
          }

        @Override
        public final void a(RealTimeMessage realTimeMessage) {
            // Every message is ignored for offline games, and an empty message is dropped before
            // charAt(0) could fail.
            if( MenuActivity.onlineGame ) {
            byte messageData[]=realTimeMessage.a();
            String messageText=new String(messageData);
            if(messageText.length()==0)
                return;
            // The first character is the message type and the rest is its payload; a message
            // "Pxyz" has type 'P' and payload "xyz".
            char type=messageText.charAt(0);
            String payload=messageText.substring(1);
          if(type=='@') { 
              // '@' is the opponent's confirmation; it only counts while connectionState is not 2,
              // so a repeated one during play does nothing.
              if( RoomSession.connectionState!=2 ) {
              // If we had not confirmed yet, only the phase records that the other side has; play
              // starts later when we confirm.
              if( game.getPhase()==GameState.ATTESA_GIOCATORE_RETE||
                      game.getPhase()==GameState.ATTESA_GIOCATORE_RETE_RICEVUTO )
                  {
                  game.setPhase(GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO);
                  
                  tableView.invalidate();
              }
              else if( game.getPhase()==GameState.ATTESA_GIOCATORE_CONFERMATO_ME )
              {
                  // opponent confirmed, start playing
                  tableView.onStartPlay();
                  session.onGameStateChanged(game);
                  RoomSession.connectionState = 2;
                  tableView.invalidate();

                  // Play starts only here, after both sides confirmed, with the turn logic reading
                  // the phase left by onStartPlay.
                  TurnTask.playTurn(game,tableView);
              }
            }
          }
          else if(type=='M') { 
            // Match info is taken only before play starts; after that the opponent's data isn't
            // overwritten.
            if(RoomSession.connectionState != 2) {
              RoomSession.connectionState=1;
                String tokens[] = payload.split(",");
                // Fewer than 7 comma-separated fields drops the message, and fields after the
                // seventh are ignored; "x,y,z,10,6,3,1" fills id, name, region and the four
                // counters in that order.
                if(tokens.length<7)
                    return;
                if(matchInfo==null)
                    matchInfo=new MatchInfo();
                matchInfo.id=tokens[0];
              matchInfo.name=tokens[1];
              matchInfo.region=tokens[2];
              matchInfo.gamesPlayed=MatchInfo.parseValue(tokens[3]);
              matchInfo.gamesWon=MatchInfo.parseValue(tokens[4]);
              matchInfo.gamesLost=MatchInfo.parseValue(tokens[5]);
              matchInfo.gamesDrawn=MatchInfo.parseValue(tokens[6]);
              // The percentage is recomputed from the counters just set, so it never mixes data
              // from two messages.
              matchInfo.winPercentage=matchInfo.summarize();
              
              // Only the first waiting phase advances; if we had already confirmed, the phase is
              // left alone.
              if(game.getPhase() == GameState.ATTESA_GIOCATORE_RETE)
                game.setPhase(GameState.ATTESA_GIOCATORE_RETE_RICEVUTO);
              tableView.invalidate();
                
              }
          }
          else if(type=='A') { 
            tableView.hideToast();
              session.stopCountdown();
              tableView.settaListenerGioco(tableView.errorTouchListener);
              
            // The opponent abandoned: input is redirected to the error listener, connectionState
            // becomes -1 so later 'I' and 'J' messages are ignored, and the result is submitted.
            game.setPhase(GameState.ABBANDONO);
              RoomSession.connectionState = -1;
              NetworkUtils.submitResult(getApiClient(), 1, 0, 0, 1, 0, session);

            tableView.postInvalidate();
            
          }
          else if(type=='C') {
            // The fixed payload "ccqq" is answered with a status line built from the online flags
            // and session.matchStarted; any other payload becomes a chat line prefixed with the
            // opponent's name.
            if(payload!=null && "ccqq".equals(payload)) {
              String status=MenuActivity.onlineGame+" "+MenuActivity.onlineBotGame+" "+session.matchStarted;
              try {
                session.sendChat(status);
              }  catch (GameException ex)  
              {
              }


            }
            else
              TableView.receivedChat.add(matchInfo.name+" : "+payload);
          }
          else if(type=='P') {
            
            // A move is parsed first, and any pending countdown and toast are removed before
            // deciding whether it can be applied now.
            MoveRecord moveRec=MoveRecord.fromJson(payload);
            if (session.task!=null) {
                tableView.hideToast();
                session.stopCountdown();
            }
            // A move is applied only in GIOCA1 or GIOCA2, by rebuilding the card and passing its
            // index in G2's hand, so the card must already be in that hand.
            if(game.getPhase()==GameState.GIOCA2||game.getPhase()==GameState.GIOCA1){
              Card card=new Card(moveRec.playedSuit,moveRec.playedRank);
              TurnController.onCardChosen(tableView, tableView.activity.game.getPlayerG2().indexOf( card ));
            }
            else {
              // keep the move until the local turn is ready for it
              session.moveData=moveRec;
            }
          }
          else if(type=='I'||type=='J') {
              // State messages are dropped once we refused the rematch, or when connectionState is
              // negative after an abandonment.
              if(game.getPhase()==GameState.REMATCH_RIFIUTATA_ME) 
                  return;
              if( RoomSession.connectionState<0 )
                  return;
            new String(payload).split(",");
              // 'I' and 'J' carry the opponent's deal as a GameSnapshot, applied now only if we
              // have already accepted or confirmed.
              GameSnapshot gState = GameSnapshot.parse(new String(payload));

                if( game.getPhase()==GameState.REMATCH_ACCETTATA_ME ||
                        game.getPhase()==GameState.RIVINCITA_ACCETTATA_ME ||
                        game.getPhase()==
                            GameState.ATTESA_GIOCATORE_CONFERMATO_ME)
                {
                    // A rematch keeps counting by raising the mode by one, while the other
                    // accepted phases start over at mode 1 with both totals and player numbers
                    // reset to 0.
                    if( game.getPhase()==GameState.REMATCH_ACCETTATA_ME)
                    {
                        applyRemoteState(gState);
                        game.setMode(game.getMode()+1);
                    }
                    else {
                        applyRemoteState(gState);
                        game.setMode(1);
                        tableView.activity.game.playerTotalPoints=0;
                        tableView.activity.game.pcTotalPoints=0;
                        tableView.activity.game.getPlayerG1().setPlayerNumber(0);
                        tableView.activity.game.getPlayerG2().setPlayerNumber(0);
                    }
                    // The session is told about the new game before the first turn is played.
                    session.onGameStateChanged(game);
                    
                    TurnTask.playTurn(game,tableView);
                }
                else {
                    // store the opponent's state until the local player accepts
                    session.gameData=gState;

                // Without our acceptance yet, the snapshot waits in session.gameData and only the
                // phase notes the opponent's answer; an 'I' outside rematch phases means
                // confirmation, a 'J' means rematch.
                if(game.getPhase()==GameState.REMATCH)
                    game.setPhase(GameState.REMATCH_ACCETTATA_ALTRO);
                else if(game.getPhase()==GameState.RIVINCITA)
                    game.setPhase(GameState.RIVINCITA_ACCETTATA_ALTRO);
                else {
                if(type=='J')
                    game.setPhase(GameState.REMATCH_ACCETTATA_ALTRO);
                else game.setPhase(GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO);
                }
                }
          }
          else if(type=='R') {
          // 'R' means the opponent refused; input goes to the error listener so the table ignores
          // further play.
          game.setPhase(GameState.RIVINCITA_RIFIUTATA_ALTRO);
              tableView.settaListenerGioco(tableView.errorTouchListener);
          tableView.invalidate();
          
          }
          else if(type=='K') {
                  // 'K' completes a rematch when we have already accepted and a prepared game is
                  // waiting in session.gameState; it is counted the same way as for 'I' and 'J',
                  // but on the stored game.
                  if(game.getPhase()==GameState.REMATCH_ACCETTATA_ME ||
                      game.getPhase()==GameState.RIVINCITA_ACCETTATA_ME
                      ) {
              if(session.gameState != null)
                    {
                        if( game.getPhase()==GameState.REMATCH_ACCETTATA_ME )
                            session.gameState.setMode( game.getMode()
                            +1);
                        else {
                            session.gameState.setMode(1);
                            session.gameState.playerTotalPoints=0;
                            session.gameState.pcTotalPoints=0;
                            session.gameState.getPlayerG1().setPlayerNumber(0);
                            session.gameState.getPlayerG2().setPlayerNumber(0);
                        }

                    // The prepared game replaces the current one and the session copy is cleared,
                    // so a second 'K' can't apply it again.
                    game = session.gameState;
                    session.gameState = null;
                    tableView.updateHand();
                    
                    TurnTask.playTurn(game,tableView);
                    RoomSession.connectionState = 2;
                    tableView.invalidate();
             
                    }
                    else {
                    game.setPhase(GameState.REMATCH_ACCETTATA_ALTRO);
                    tableView.invalidate();
                    }

                }
                  else if(game.getPhase()==GameState.REMATCH) {
                    game.setPhase(GameState.REMATCH_ACCETTATA_ALTRO);
                    tableView.invalidate();
                }
                else if(game.getPhase()==GameState.RIVINCITA) {
                    game.setPhase(GameState.RIVINCITA_ACCETTATA_ALTRO);
                    tableView.invalidate();
                }
                else {
                    // With no rematch phase active, the reply is only recorded as "S" in the
                    // session for later use.
                    session.rematchReply="S";
                }
          }
        }
        }

      /**
       * Rebuilds the local deal from the opponent's snapshot: firstHand becomes G2's cards in
       * random slots, secondHand becomes G1's, and the pile becomes the deck; both branches set
       * MOSTRA_CUCITA1 and differ only in whose turn it is.
       */
      public final void applyRemoteState(GameSnapshot snapshot) {
          int index = 0;
          if(snapshot.leadingFlag) {
              game.setG1Turn(false);
              game.setPhase(GameState.MOSTRA_CUCITA1);
          }
          else {
              game.setG1Turn(true);
              game.setPhase(GameState.MOSTRA_CUCITA1);
          }
          game.getPlayerG1().reset();
          game.getPlayerG2().reset();
          // place the opponent's cards in random slots
          Random random = new Random();
          // Each card goes to a random slot and steps forward past taken slots, wrapping to 0;
          // with 3 cards, slots 1 and then 1 again give 1 and 2, and a draw of 2 for the third
          // card walks to 3, wraps, and lands in 0.
          Card shuffled[] = new Card[snapshot.firstHand.length];
          for(int card=0; card<snapshot.firstHand.length; card++) {
              int slot = random.nextInt(snapshot.firstHand.length);
              while(shuffled[slot]!=null) {
                  slot++;
                  if(slot==snapshot.firstHand.length)
                      slot=0;
              }
              shuffled[slot]=snapshot.firstHand[card];
          }
          // G2 gets the shuffled copy, so the order of the opponent's cards on screen does not
          // reveal the order they were sent in.
          game.getPlayerG2().setCards(shuffled, false);
          game.getPlayerG1().setCards(snapshot.secondHand, true);
          game.initBoards();
          // The boards receive at most 10 cards from each hand, and never more than the shorter
          // hand holds.
          for(; index<10 && index<snapshot.secondHand.length && index<snapshot.firstHand.length; index++) {
              game.addPlayerCard(snapshot.secondHand[index]);
              game.addComputerCard(snapshot.firstHand[index]);
          }
          game.deck=snapshot.pile;
          tableView.updateHand();
          // connectionState becomes 2 here, which marks the match as running for the checks in the
          // other handlers.
          RoomSession.connectionState=2;
      }

          @Override
          public final void a(Room room) {
            handleRoomChange(room);
          }

          @Override
          public final void c(Room room) {
            handleRoomChange(room);
          }

          @Override
          public final void b(Room room) {
            handleRoomChange(room);
      }
          
        @Override
        public void onStart() {
              super.onStart();
              // The static view is refreshed whenever the screen comes back into view.
              if(tableView!=null) {
                  tableView.updateHand();
                  tableView.invalidate();
              }

          }

        @Override
        protected void onPause() {
            super.onPause();
            
        if(MenuActivity.musicOn) 
            AppStartup.musicPlayer.pause();
        // Only offline games are saved; online and online-bot games are never written to the
        // "save" key.
        if(!MenuActivity.onlineGame && !MenuActivity.onlineBotGame) {
        try {
             if(game!=null) {
                 // The whole game is serialized, encoded with Codec and stored as text, which is
                 // the format onCreate reverses with Codec.decode and readObject.
                 ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                 ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
                 objectStream.writeObject(game);
                 objectStream.close();
                 String s = new String(Codec.encode(byteStream.toByteArray()));
                 PreferenceManager.getDefaultSharedPreferences(this).edit()
                     .putString("save",s).commit();
             }
        }catch(IOException e) {
            e.printStackTrace();
        }
        }
              
        }

        @Override
        public void onConfigurationChanged(Configuration configuration)
        {
          super.onConfigurationChanged(configuration);
        }
         
      @Override
      protected void onResume()
      {
        super.onResume();
        // Settings and the card theme are read again on every resume, so preference changes made
        // on another screen apply at once.
        Settings.applyGameSettings(this);
          loadCardTheme();
        if(tableView!=null && game!=null) {
            tableView.updateHand();
            tableView.invalidate();
        }

            if(MenuActivity.musicOn) AppStartup.musicPlayer.resume();
      }

        @Override
        public void onDestroy() {
          super.onStop();
        }

      @Override
      public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
          // The result stays false unless super handles the key, and for keys other than Back
          // super is never called.
          boolean flag = false;
          if(keyCode != KeyEvent.KEYCODE_BACK)
              flag = false;
          else
          if(MenuActivity.onlineGame || MenuActivity.onlineBotGame) {
              // While still waiting for the other player, Back leaves the room (online only) and
              // then falls through to the normal handling.
              if(game.getPhase()==GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO ||
                    game.getPhase()==GameState.ATTESA_GIOCATORE_CONFERMATO_ME ||
                    game.getPhase()==GameState.ATTESA_GIOCATORE_RETE ||
                    game.getPhase()==GameState.ATTESA_GIOCATORE_RETE_RICEVUTO 
                    )
              {
                  if( MenuActivity.onlineGame ) leaveRoom();
                  flag = super.onKeyDown(keyCode, keyevent);
              }
              else if(game.getPhase()==GameState.RIVINCITA_ACCETTATA_ME ||
                      game.getPhase()==GameState.RIVINCITA ||
                      game.getPhase()==GameState.RIVINCITA_ACCETTATA_ALTRO      )
              {           
                    // From the RIVINCITA phases, Back first tells the opponent no; a send failure
                    // is ignored and the key is still handled normally.
                    try {
                    if( MenuActivity.onlineGame) {
                        session.sendRematchNo();
                    }
                    } catch (GameException ex) {
                    }                  
                  flag = super.onKeyDown(keyCode, keyevent);
              }
              else if( RoomSession.connectionState==2 || 
                  game.getPhase()==GameState.REMATCH ||
                      game.getPhase()==GameState.REMATCH_ACCETTATA_ALTRO ||
                          game.getPhase()==GameState.REMATCH_ACCETTATA_ME
                 )
              {
                  // ask before abandoning a running match
                  DialogBuilder builder = new DialogBuilder(this).
                      setTitle(R.string.title_conferma_abbandono).
                          setMessage(R.string.msg_conferma_abbandono).
                      setPositiveButton(R.string.msg_si,
                          new AbandonClickListener(session,this)           
                          ).
                      setNegativeButton(R.string.msg_no,
                      new DismissClickListener2() 
                      );
                  // During a running match or a rematch the user must answer the abandon dialog,
                  // and since it can't be cancelled, Back alone never closes the screen here.
                  builder.cancelable = false;
                  builder.create().show();
              }
              else {
                  flag = super.onKeyDown(keyCode, keyevent);
              }
          }
          else if(tableView.gameListenerActive||
                        (
                        game.getPhase()!=GameState.CONTROLLAVINCITA&&
                        game.getPhase()!=GameState.DECRETAVINCITA
                        )
                  ) {
                  // Offline, Back is handled normally unless the game is in CONTROLLAVINCITA or
                  // DECRETAVINCITA with the table's game listener inactive.
                  flag = super.onKeyDown(keyCode, keyevent);
          }
          return flag;
      }

      @Override
      public void onStop() {
          super.onStop();
      }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            super.onActivityResult(requestCode, resultCode, intent);
            switch(requestCode) {
                default:
                    break;
              // For request 10002, RESULT_OK deals a new game, while result 10005 and
              // RESULT_CANCELED both leave the room and close the screen.
              case 10002:
              if(resultCode==RESULT_OK)
              {
                    setupNewGame();
                    
              } else if(resultCode==10005) {
                  leaveRoom();
                  finish();
              }
              else if(resultCode==RESULT_CANCELED) {
                  leaveRoom();
                  finish();
              }             
              break;
              case 10003:
              // For request 10003, queued chat lines are sent one by one; the first failure sets
              // connectionErrors to 5 and stops the loop.
              if(TableView.outgoingChat!=null &&
                      TableView.outgoingChat.size()>0 )
              {
                  // The missing-network check only flags the error; the loop below still tries to
                  // send.
                  if(!NetworkUtils.isNetworkAvailable(this)) {
                  tableView.connectionErrors=5;
                  tableView.postInvalidate();
                  }
                  for(String message : (List<String>) TableView.outgoingChat) {
                      try {
                        if( MenuActivity.onlineGame)
                            session.sendChat(message);
                      }
                      catch(GameException ex)
                      {
                          tableView.connectionErrors=5;
                          tableView.postInvalidate();
                          break;
                      }
                  }
            
                }
              break;
          }          

      }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The title bar must be removed before super.onCreate, because a window feature has to
            // be requested before content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
                   
            // The device id is read only for online games, the only case in which sendGameData
            // sends it.
            if(MenuActivity.onlineGame)
                deviceId=((TelephonyManager)getSystemService("phone")).getDeviceId();
            loadCardTheme();
            

            Bundle bundle = getIntent().
                    getExtras();
            if(bundle!=null) {
            matchNumber=bundle.getInt("puntiPartita");
            String nomeGiocatore=bundle.getString("nomeGiocatore");
            }
          

            TressetteGame savedGame=null;
            // A saved game is read only when the "save" key exists; its bytes are decoded and
            // deserialized in the reverse order of onPause.
            if(PreferenceManager.getDefaultSharedPreferences(this).contains("save"))
            {
                String savedData= PreferenceManager.getDefaultSharedPreferences(this).getString("save","");
                try {
                byte savedBytes[] = Codec.decode(savedData);
                ObjectInputStream objectinputstream = new ObjectInputStream(new ByteArrayInputStream(savedBytes));
                
                Object obj = objectinputstream.readObject();
                objectinputstream.close();
                savedGame=(TressetteGame) obj;
                }
                catch(Exception ex) {
                    // a save that can't be read is left, and a new game starts
                    savedGame=null;
                }
            }

            // Sign-in starts only for online games when the API client reports neither state that
            // its d() and c() checks return.
            if( MenuActivity.onlineGame && !getApiClient().d() && !getApiClient().c())
              beginUserSignIn();


            // A restored game is used only offline, and for online-bot play only when no started
            // session exists; online games always start new.
            if( savedGame!=null && (!MenuActivity.onlineGame) && 
                ( !MenuActivity.onlineBotGame || session==null || !session.matchStarted ) )
            {
                game=savedGame;
                tableView = new TableView(this);
                tableView.scheduleDelayedUpdate();
                tableView.invalidate();
            }
            else {
                PlayerHand p1 = new PlayerHand(MenuActivity.playerName);
                PlayerHand p2;
                if(MenuActivity.onlineGame)
                p2=new PlayerHand(
                getString(R.string.msg_avversario));
                else 
                p2=new PlayerHand("CPU");
                // Online games pass 0 where offline games pass MenuActivity.accusoValue; both use
                // the match length from the intent.
                if(MenuActivity.onlineGame)
                game = new TressetteGame(p1,p2,0,matchNumber);
                else
                game = new TressetteGame(p1,p2,MenuActivity.accusoValue,matchNumber);

                game.restart();

                tableView = new TableView(this);
            
                // An online game starts waiting for the other player in ATTESA_GIOCATORE_RETE,
                // while an offline one goes straight to MOSTRA_CUCITA1.
                if(MenuActivity.onlineGame)  {
                session=new RoomSession(tableView,this);
                game.setPhase(GameState.ATTESA_GIOCATORE_RETE);
                }
                else {
                game.setPhase(GameState.MOSTRA_CUCITA1);
                tableView = new TableView(this);
                }

              // Online play fixes difficulty at 0 and variant at 21 whatever the local settings
              // are.
              if(MenuActivity.onlineGame || ( ( MenuActivity.onlineBotGame && session!=null && session.matchStarted ) ))
                {
                game.difficulty=0;
                game.variant=21;
                }
            }

            
          // With CardImages.enabled the table fills a RelativeLayout and the ad strip is pinned to
          // its bottom edge; otherwise the table is the whole content.
          if(CardImages.enabled)
          {
            RelativeLayout rootLayout = new RelativeLayout(this);
            // -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT constants, and orientation 0
            // is horizontal.
            rootLayout.setLayoutParams( new RelativeLayout.LayoutParams( -1, -1) );
            LinearLayout adLayout = new LinearLayout(this);
            adLayout.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
            adLayout.setOrientation(0);

            // The ad size depends only on the screen width: 800 pixels or more picks AdSize.c,
            // anything narrower keeps AdSize.a.
            AdSize adSize = AdSize.a;
            if(MenuActivity.screenWidth > 799)
                adSize = AdSize.c;
            adView = new AdView(this);
                adView.setAdUnitId("YOUR_AD_UNIT_ID");
                adView.setAdSize(adSize);

            adLayout.addView(adView, new LinearLayout.LayoutParams(-1, -1) );
            // The table is added before the ad layout, so the ad is drawn on top of the table's
            // bottom part.
            rootLayout.addView(tableView,
              new RelativeLayout.LayoutParams(-1, -1));

            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams( -1, -2);
            layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootLayout.addView(adLayout,layoutparams);
            
            setContentView(rootLayout);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.a(adRequest);
          }
          else setContentView(tableView);
          tableView.invalidate();
              // Offline games mark the menu as resumed and open TranslucentActivity with request
              // code 0, which onActivityResult does not handle.
              if(!MenuActivity.onlineGame) {
                MenuActivity.resumed=true;
              startActivityForResult(new Intent(this, TranslucentActivity.class),0);
              }
          
            
        }

      private void loadCardTheme() {

        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        
          String s = sharedpreferences.getString("carte", "");

          // Maps the stored "carte" code to the card image ids used for drawing; an unknown code
          // or no stored value falls back to frenchIds.
          if(s==null||"img".equals(s))
              CardImages.cachedIds=CardImages.frenchIds;
          else if("sic".equals(s))
              CardImages.cachedIds=CardImages.sicilianeIds;
          else if("rom".equals(s))
              CardImages.cachedIds=CardImages.romagnoleIds;
          else if("bol".equals(s))
              CardImages.cachedIds=CardImages.bolognesiIds;
          else if("gen".equals(s))
              CardImages.cachedIds=CardImages.genoveseIds;
          else if("mil".equals(s))
              CardImages.cachedIds=CardImages.milaneseIds;
          else if("nap".equals(s))
              CardImages.cachedIds=CardImages.napoletaneIds;
          else if("ber".equals(s))
              CardImages.cachedIds=CardImages.bergamascheIds;
          else if("pie".equals(s))
              CardImages.cachedIds=CardImages.piemonteseIds;
          else if("sar".equals(s))
              CardImages.cachedIds=CardImages.sardeIds;
          else if("tre".equals(s))
              CardImages.cachedIds=CardImages.trentineIds;
          else if("trv".equals(s))
              CardImages.cachedIds=CardImages.trevigianeIds;
          else if("tri".equals(s))
              CardImages.cachedIds=CardImages.triestineIds;
          else
              CardImages.cachedIds=CardImages.frenchIds;

      }

      
}
