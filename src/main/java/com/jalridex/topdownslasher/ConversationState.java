/*
 * Links dialogue items into a graph. Each state shows one ConversationItem through itemId and
 * offers the items in replyIds as choices, and a chosen reply's nextState names the next state.
 * loadAll fills the shared static states list and must run before findById, which throws on an
 * unknown id.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.utils.Array;

public class ConversationState {
	final int id;
	final int itemId;
	final Array<Integer> replyIds;
	
	ConversationState(int id, int itemId, int[] replyIds) {
		this.id = id;
		this.itemId = itemId;
		// Reply ids keep the order they were given in. A null array gives a state with no replies.
		this.replyIds = new Array<Integer>();
		if (replyIds != null)
			for (int i : replyIds)
				this.replyIds.add(i);
	}
	
	static Array<ConversationState> states = new Array<ConversationState>();
	
	static ConversationState findById(int id) {
		for (ConversationState state : states)
			if (state.id == id)
				return state;
		throw new RuntimeException("Could not find ConversationState id=" + id);
	}
	
	static void loadAll() {
		states.clear();
		//                                 ID     ITEMID  REPLIES:
		states.add(new ConversationState(21017,   1033,   new int[]{ 1034, 1035, }));
		states.add(new ConversationState(21014,   1026,   new int[]{ 1031, 1003, 1007, 1004, }));
		states.add(new ConversationState(21013,   1025,   new int[]{ 1003, 1007, 1015, 1004, }));
		states.add(new ConversationState(21012,   1022,   new int[]{ 1028, 1023, }));
		states.add(new ConversationState(21007,   1014,   new int[]{ 1032, 1003, 1007, 1015, 1004, }));
		states.add(new ConversationState(21015,   1027,   new int[]{ 1032, 1007, 1004, }));
		states.add(new ConversationState(21001,   1001,   new int[]{ 1024, 1007, 1004, }));
		states.add(new ConversationState(21002,   1005,   new int[]{ 1006, 1007, 1004, }));
		states.add(new ConversationState(21003,   1008,   new int[]{ 1002, 1004, }));
		// 21018 and 21004 show the same item, 1011, but offer different replies: only 21018 offers
		// the refusal 1010.
		states.add(new ConversationState(21018,   1011,   new int[]{ 1009, 1010, }));
		states.add(new ConversationState(21004,   1011,   new int[]{ 1009, }));
		states.add(new ConversationState(21005,   1012,   new int[]{ 1007, 1004, }));
		states.add(new ConversationState(21006,   1013,   new int[]{ 1004, }));
		states.add(new ConversationState(21008,   1016,   new int[]{ 1023, }));
		states.add(new ConversationState(21009,   1017,   new int[]{ 1018, 1019, }));
		states.add(new ConversationState(21010,   1020,   new int[]{ 1032, 1007, 1004, }));
		states.add(new ConversationState(21011,   1021,   new int[]{ 1032, 1007, 1004, }));
		states.add(new ConversationState(21016,   1029,   new int[]{ 1030, }));
	}
}
