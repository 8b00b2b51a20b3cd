#!/usr/bin/env bash
# The chat server for runs and tests: Debian's prosody on 127.0.0.1:5222 serving messaging.example, with its
# configuration, certificate and data under target/prosody. A trust store the test JVM reads
# (javax.net.ssl.trustStore) is made from the certificate.  Usage: tools/prosody.sh start|stop
set -euo pipefail
cd "$(dirname "$0")/.."
dir=$PWD/target/prosody
domain=messaging.example
case "${1:-}" in
start)
  mkdir -p "$dir/data" "$dir/certs"
  if [ ! -f "$dir/certs/$domain.crt" ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 365 -subj "/CN=$domain" \
      -addext "subjectAltName=DNS:$domain,DNS:*.$domain" \
      -keyout "$dir/certs/$domain.key" -out "$dir/certs/$domain.crt" 2>/dev/null
    rm -f "$dir/truststore.jks"
    keytool -importcert -noprompt -alias "$domain" -file "$dir/certs/$domain.crt" \
      -keystore "$dir/truststore.jks" -storetype JKS -storepass changeit >/dev/null
  fi
  : > "$dir/directory.tsv"
  cat > "$dir/prosody.cfg.lua" <<CFG
pidfile = "$dir/prosody.pid"
data_path = "$dir/data"
plugin_paths = { "$PWD/stubs/prosody" }
log = { info = "$dir/prosody.log" }
daemonize = true
c2s_interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }
c2s_require_encryption = true
-- the chat settings send a 300x300 PNG avatar in the vCard: up to about 480 KB in base64, above the 256 KB default
c2s_stanza_size_limit = 1024 * 1024
authentication = "internal_hashed"
storage = "internal"
modules_enabled = { "roster"; "saslauth"; "tls"; "disco"; "vcard"; "ping"; "posix"; "presence"; "message"; "iq"; "offline"; "subscription_grant" }
modules_disabled = { "s2s" }
ssl = { key = "$dir/certs/$domain.key"; certificate = "$dir/certs/$domain.crt" }
VirtualHost "$domain"
Component "search.$domain" "directory_search"
  directory_search_file = "$dir/directory.tsv"
CFG
  chown -R prosody:prosody "$dir" 2>/dev/null || true
  prosodyctl --config "$dir/prosody.cfg.lua" start >/dev/null 2>&1 || true
  for _ in $(seq 1 50); do (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null && { echo "prosody up on 127.0.0.1:5222"; exit 0; }; sleep 0.2; done
  echo "prosody did not start"; tail -20 "$dir/prosody.log" 2>/dev/null; exit 1 ;;
stop)
  [ -f "$dir/prosody.pid" ] && kill "$(cat "$dir/prosody.pid")" 2>/dev/null || true ;;
register)
  prosodyctl --config "$dir/prosody.cfg.lua" register "$2" "$domain" "$3" ;;
*) echo "usage: $0 start|stop|register USER PASSWORD"; exit 2 ;;
esac
