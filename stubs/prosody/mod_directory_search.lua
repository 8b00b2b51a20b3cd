-- Stand-in for the chat server's user directory (a data-form jabber:iq:search service on search.<domain>),
-- which Debian's prosody and prosody-modules lack in the form the app asks (a "search" text field with "*"
-- for everyone, a "Username" switch, and rows of jid, Username, Name, isPublic). The rows come from the
-- chat profiles that the backend stand-in writes, one per line: username TAB name TAB isPublic (1 or 0).
local st = require "util.stanza";
local dataforms_new = require "util.dataforms".new;

local directory_file = module:get_option_string("directory_search_file");
local base_host = module.host:gsub("^[^.]+%.", "");

module:depends "disco";
module:add_identity("directory", "user", "User search");
module:add_feature("jabber:iq:search");

local search_layout = dataforms_new {
	title = "User search";
	instructions = "Use * to list every user.";
	{ name = "FORM_TYPE", type = "hidden", value = "jabber:iq:search" };
	{ name = "search", type = "text-single", label = "Search" };
	{ name = "Username", type = "boolean", label = "Username" };
	{ name = "Name", type = "boolean", label = "Name" };
};

local function profiles()
	local list = {};
	local f = directory_file and io.open(directory_file, "r");
	if not f then return list; end
	for line in f:lines() do
		local username, name, public = line:match("^([^\t]+)\t([^\t]*)\t([^\t]*)$");
		if username then list[#list + 1] = { username = username, name = name, public = public }; end
	end
	f:close();
	return list;
end

local function matches(profile, text, by_username, by_name)
	if text == "*" or text == "" then return true; end
	text = text:lower();
	return (by_username and profile.username:lower():find(text, 1, true))
		or (by_name and profile.name:lower():find(text, 1, true));
end

module:hook("iq/host/jabber:iq:search:query", function(event)
	local origin, stanza = event.origin, event.stanza;
	if stanza.attr.type == "get" then
		origin.send(st.reply(stanza):query("jabber:iq:search"):add_child(search_layout:form()));
		return true;
	end
	local form = stanza.tags[1]:get_child("x", "jabber:x:data");
	local data = form and search_layout:data(form) or {};
	local text = data.search or "";
	local by_name = data.Name or not data.Username;
	local x = st.stanza("x", { xmlns = "jabber:x:data", type = "result" })
		:tag("field", { var = "FORM_TYPE", type = "hidden" }):text_tag("value", "jabber:iq:search"):up()
		:tag("reported")
			:tag("field", { var = "jid", type = "jid-single", label = "JID" }):up()
			:tag("field", { var = "Username", type = "text-single", label = "Username" }):up()
			:tag("field", { var = "Name", type = "text-single", label = "Name" }):up()
			:tag("field", { var = "isPublic", type = "text-single", label = "Public" }):up()
		:up();
	for _, profile in ipairs(profiles()) do
		if matches(profile, text, data.Username, by_name) then
			x:tag("item")
				:tag("field", { var = "jid" }):text_tag("value", profile.username .. "@" .. base_host):up()
				:tag("field", { var = "Username" }):text_tag("value", profile.username):up()
				:tag("field", { var = "Name" }):text_tag("value", profile.name):up()
				:tag("field", { var = "isPublic" }):text_tag("value", profile.public):up()
			:up();
		end
	end
	origin.send(st.reply(stanza):query("jabber:iq:search"):add_child(x));
	return true;
end);
