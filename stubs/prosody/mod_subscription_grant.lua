-- Stand-in for how the chat server the app was written for treats a subscription approval that answers no
-- request: it is a grant. The app asks for a friendship with "subscribe" and "subscribed" together
-- (ChatRepository.askFriendship) and shows a roster item with subscription "to" as a request received
-- (Accept sends "subscribed", Deny "unsubscribe"). Prosody keeps such an approval as a pre-approval on the
-- sender's roster only (RFC 6121 3.4), so the contact's roster never lists the request. Here the sender's item
-- becomes "from" and the contact's item "to", each with its roster push, by mod_presence's own steps.
local rostermanager = require "core.rostermanager";
local user_exists = require "core.usermanager".user_exists;
local jid_bare, jid_split = require "util.jid".bare, require "util.jid".split;

-- Sender's side: an approval for a contact who has not asked is handled as the answer to a request.
module:hook("pre-presence/bare", function(event)
	local origin, stanza = event.origin, event.stanza;
	if stanza.attr.type ~= "subscribed" or origin.type ~= "c2s" or not stanza.attr.to then return; end
	local contact = jid_bare(stanza.attr.to);
	if not rostermanager.is_contact_pending_in(origin.username, origin.host, contact) then
		rostermanager.set_contact_pending_in(origin.username, origin.host, contact);
	end
end, 1);

-- Contact's side: an approval that arrives without our request is taken as if we had asked.
module:hook("presence/bare", function(event)
	local stanza = event.stanza;
	if stanza.attr.type ~= "subscribed" or not stanza.attr.from then return; end
	local username, host = jid_split(stanza.attr.to);
	if not username or not user_exists(username, host) then return; end
	local from = jid_bare(stanza.attr.from);
	local roster = rostermanager.load_roster(username, host);
	local item = roster[from];
	if item and (item.ask or item.subscription ~= "none") then return; end
	if not item then
		item = { subscription = "none", groups = {} };
		roster[from] = item;
	end
	item.ask = "subscribe";
	rostermanager.save_roster(username, host, roster, from);
end, 1);
