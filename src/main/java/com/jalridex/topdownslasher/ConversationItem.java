/*
 * Holds a fixed table of dialogue lines. Each line has an id, which of two characters speaks it,
 * one or more alternative wordings and the id of the state to move to. loadAll fills the shared
 * static items list and must run before findById, which scans that list and throws when no entry
 * matches. ConversationState entries name an item to show and the item ids to offer as replies,
 * and a chosen reply's nextState names the state that follows. pickLine chooses a wording at
 * random on each call, so the same item can read differently on each visit.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.utils.Array;

public class ConversationItem {
	/**
	 * findById compares against this value. The ids in loadAll are all different, so the first
	 * match is the only match.
	 */
	final int id;
	final int speaker;	// 1 or 2, index of the character speaking
	/**
	 * All of these wordings stand for the same item, and pickLine may return any one of them, so
	 * each must fit the same place in the dialogue.
	 */
	final Array<String> lines;
	/**
	 * In loadAll every speaker-1 item carries a state id from 20995 to 21016 and every speaker-2
	 * item carries 0. Only ids listed in ConversationState.loadAll resolve through
	 * ConversationState.findById, and 20995, 20996, 20997 and 20999 are not listed there.
	 */
	final int nextState;
	
	ConversationItem(int itemId, int speaker, String[] lines, int nextState) {
		this.id = itemId;
		this.speaker = speaker;
		// The strings are copied one by one into a new Array, so later changes to the caller's
		// array do not reach the item. A null array leaves the item with no wordings.
		this.lines = new Array<String>();
		if (lines != null)
			for (String str : lines)
				this.lines.add(str);
		this.nextState = nextState;
	}
	
	/**
	 * libGDX Array.random picks an element uniformly at random. It returns null when the array is
	 * empty, which is the case when the constructor was given null lines.
	 */
	String pickLine() {
		return lines.random();
	}
	
	/**
	 * Shared by every caller. It stays empty until loadAll runs, so any findById call before that
	 * throws.
	 */
	static Array<ConversationItem> items = new Array<ConversationItem>();
	
	/**
	 * Walks items in insertion order, one comparison per entry. An unknown id ends in a
	 * RuntimeException rather than a null result, so a broken link in the dialogue data fails
	 * right at the lookup.
	 */
	static ConversationItem findById(int itemId) {
		for (ConversationItem item : items)
			if (item.id == itemId)
				return item;
		throw new RuntimeException("Could not find ConversationItem with id " + itemId);
	}

	
	static void loadAll() {
		// Clearing first lets loadAll run again without adding a second copy of every entry.
		items.clear();
		//                            ID      SPK  LINES                                                NEXT
		items.add(new ConversationItem(1033,   2,   new String[]{ "Need some pointers on how to fight?",
		                                                        "Need a quick lesson on fighting?", },  0  ));
		items.add(new ConversationItem(1036,   2,   new String[]{ "Need a refresher on how to fight?",
		                                                        "Need a quick lesson on fighting?", },  0  ));
		items.add(new ConversationItem(1035,   1,   new String[]{ "Nah, I'm good.",
		                                                        "No thanks, I got this."           }, 20999));
		items.add(new ConversationItem(1034,   1,   new String[]{ "I guess it can't hurt.",
		                                                        "Sure, why not?",                  }, 20995));
		items.add(new ConversationItem(1027,   2,   new String[]{ "Yeah?",
		                                                        "Anything else?",                  },   0  ));
		items.add(new ConversationItem(1026,   2,   new String[]{ "Changed your mind about retiring?",
		                                                        "Having second thoughts about retiring?" },  0  ));
		items.add(new ConversationItem(1023,   1,   new String[]{ "Good bye, Roggo. It's been fun!"      }, 20997));
		items.add(new ConversationItem(1022,   2,   new String[]{ "Well, that was your final job. I got nothing else for you." },
		                                                                                               0  ));
		// The [numjobs] token stays in the text, and pickLine returns it unreplaced, so whatever
		// shows this line has to fill it in.
		items.add(new ConversationItem(1001,   2,   new String[]{ "Hey there, new meat. I'm Roggo. I got [numjobs] jobs for you if you're up for some treasure hunting.",
																"Hey rookie. I'm Roggo. Want to do some treasure hunting? I got [numjobs] jobs for you." }, 0));
		// Choosing this reply leads to state 21004. That state shows item 1011 and offers only
		// 1009, which in turn leads to 20996.
		items.add(new ConversationItem(1002,   1,   new String[]{ "Do you have a job for me?",
		                                                        "Got any jobs for me?"             }, 21004));
		items.add(new ConversationItem(1032,   1,   new String[]{ "Do you have another job for me?",
		                                                        "Got any other jobs for me?"       }, 21004));
		items.add(new ConversationItem(1031,   1,   new String[]{ "Yeah, I want another job.",
		                                                        "Yeah, give me another job."       }, 21004));
		items.add(new ConversationItem(1024,   1,   new String[]{ "Okay, what do you want me to do?",
		                                                        "I'm listening."                   }, 21004));
		items.add(new ConversationItem(1007,   1,   new String[]{ "Any tips?"                        }, 21003));
		items.add(new ConversationItem(1003,   1,   new String[]{ "So what's your deal?",
		                                                        "Who are you again?"               }, 21002));
		items.add(new ConversationItem(1004,   1,   new String[]{ "That's all.",
		                                                        "I'll talk to you later.",         }, 20999));
		// The \n inside the string splits this single wording across two lines.
		items.add(new ConversationItem(1005,   2,   new String[]{ "Name's Roggo. I'm running this place. You could say I'm an /antiques/ dealer.\nI've got [numjobs] jobs for you if you don't mind getting your hands bloody." },
		                                                                                               0  ));
		items.add(new ConversationItem(1006,   1,   new String[]{ "As a matter of fact I do want a job.",
		                                                        "What do you need me to do?"       }, 21004));
		items.add(new ConversationItem(1000,   2,   new String[]{ "Sorry, this behavior hasn't been implemented yet. I don't know what to tell you, my developer has his hands full." },
		                                                                                               0  ));
		// There are five tip wordings, so each visit to state 21003 has a one in five chance of
		// repeating the tip shown before.
		items.add(new ConversationItem(1008,   2,   new String[]{ "Don't be a hero.", "Nothing out there worth getting killed over.", "It's all about footwork and timing.", "Remember where the exit is.", "You can't kill everyone, they'll just keep coming." },
		                                                                                               0  ));
		items.add(new ConversationItem(1009,   1,   new String[]{ "I'll give it a shot.",
		                                                        "I can do that.",
		                                                        "Alright, I'll do it."             }, 20996));
		// Leads to state 21006, which shows item 1013 and offers 1004 as its only reply.
		items.add(new ConversationItem(1010,   1,   new String[]{ "I'd rather not deal with that.",
		                                                        "Sorry, you'll have to find someone else for that.",
		                                                        "On second thought, never mind."   }, 21006));
		items.add(new ConversationItem(1025,   2,   new String[]{ "<job description>",			   }, 0));
		items.add(new ConversationItem(1011,   2,   new String[]{ "<job description>",			   }, 0));
		items.add(new ConversationItem(1014,   2,   new String[]{ "<debriefing>",					   }, 0));
		items.add(new ConversationItem(1012,   2,   new String[]{ "See you when you get back.",
		                                                        "Good luck and good hunting.",
		                                                        "Later. Try not to die." 		   }, 0));
		items.add(new ConversationItem(1013,   2,   new String[]{ "Suit yourself.",
		                                                        "Scared, huh? Okay, I guess it's too much to ask from a mercenary.",
		                                                        "Okay. You wanted anything else?",   }, 0));
		items.add(new ConversationItem(1015,   1,   new String[]{ "I think I'm done with this business.",
		                                                        "I'd like to retire from treasure hunting.", 			   }, 21008));
		items.add(new ConversationItem(1016,   2,   new String[]{ "Sorry to hear that. You can leave whenever you want, you don't owe me anything. Let me know if you change your mind, though.",
		                                                        "Had enough, eh? That's too bad. You can leave whenever you want, you don't owe me anything. Let me know if you change your mind, though.",   }, 0));
		// Every wording has two %s slots in the same order, the item's name first and the price
		// second. Because of that, the same two arguments fill whichever wording pickLine returns.
		items.add(new ConversationItem(1017,   2,   new String[]{ "By the way, that %s you have on you... do you want to sell it? I'll give you %s for it.",
		                                     					"I also see you found a %s. I'll take it off your hands for %s if you don't want it.",
		                                     					"Wow, that's a nice %s you have there. I'll give you %s for it." }, 0));
		items.add(new ConversationItem(1018,   1,   new String[]{ "<will sell>",			   		           }, 21010));
		items.add(new ConversationItem(1019,   1,   new String[]{ "<won't sell>",			   		           }, 21011));
		// Two %s slots: the thing handed over comes first and the thing taken comes second.
		items.add(new ConversationItem(1020,   2,   new String[]{ "Ok, here's the %s and I'll take the %s.", }, 0));
		items.add(new ConversationItem(1021,   2,   new String[]{ "Oh, I guess congratulations are in order!",
		                                    					"Congratulations!",   }, 0));
		// Leads to state 21016, which shows item 1029 and offers only 1030. Item 1030 then moves
		// to 20999.
		items.add(new ConversationItem(1028,   1,   new String[]{ "What? Why? I want more jobs!",
																"Why not? I'd like another job."			   }, 21016));
		items.add(new ConversationItem(1029,   2,   new String[]{ "Don't be greedy! Leave some treasure for the next guy.",
																"Regulations. If I hire you for more jobs, I'll have to pay for your insurance and retirement, and I don't want that.",
																"My warehouse is full. I need to clear some inventory first and that will take months.",
																"My wife insists I hire her good-for-nothing nephews, so my roster is full until they get themselves killed.",
																"Health and safety regulations. I forgot to tell you that you've been breathing asbestos on your every outing, and I don't want you coughing blood all over my carpet.",   }, 0));
		items.add(new ConversationItem(1030,   1,   new String[]{ "Alright then, good bye.",
		        												"I see. Well, this is good bye then."	   }, 20999));
	}
}
