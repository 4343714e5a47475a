#!/usr/bin/env bash
# Starts the prompter service on a fresh machine: sets up PostgreSQL, starts the stand-in for the
# outside servers, builds the war, unpacks Tomcat 9 into target/tomcat, deploys the war there as
# webapps/prompter-service with its SQLite database, and starts Tomcat on port 8080.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
tomcat_version=9.0.98
export CATALINA_HOME="$root/target/tomcat" CATALINA_BASE="$root/target/tomcat" CATALINA_PID="$root/target/tomcat/tomcat.pid"
app="$CATALINA_BASE/webapps/prompter-service"

bash 003_prompter/db/setup.sh
mvn -B -q -DskipTests package
bash stubs/web/start.sh

if [ ! -x "$CATALINA_HOME/bin/catalina.sh" ]; then
	mvn -B -q dependency:copy -Dartifact=org.apache.tomcat:tomcat:$tomcat_version:zip -DoutputDirectory=target
	rm -rf target/apache-tomcat-$tomcat_version "$CATALINA_HOME"
	unzip -q target/tomcat-$tomcat_version.zip -d target
	mv target/apache-tomcat-$tomcat_version "$CATALINA_HOME"
	rm -rf "$CATALINA_HOME"/webapps/*
	chmod +x "$CATALINA_HOME"/bin/*.sh
fi

"$CATALINA_HOME/bin/shutdown.sh" 10 -force >/dev/null 2>&1 || true
# Redeploy the code and the pages; the SQLite database stays (and is made on the first start).
mkdir -p "$app"
find "$app" -mindepth 1 -maxdepth 1 ! -name home -exec rm -rf {} +
unzip -q -o target/prompter-service.war -d "$app"
mkdir -p "$app/home/index"
python3 -c 'import sqlite3, sys; c = sqlite3.connect(sys.argv[1]); c.executescript(open(sys.argv[2]).read()); c.commit()' \
	"$app/home/prompter-service.db" "$app/home/prompter-service.sql"

export CATALINA_OPTS="${CATALINA_OPTS:-} $(cat target/standin/jvm.options)"
"$CATALINA_HOME/bin/startup.sh" >/dev/null
for _ in $(seq 1 120); do
	if curl -sf -o /dev/null http://localhost:8080/prompter-service/ui/index.html; then
		echo "prompter-service is up at http://localhost:8080/prompter-service"
		exit 0
	fi
	sleep 1
done
echo "prompter-service did not come up; see $CATALINA_BASE/logs" >&2
tail -50 "$CATALINA_BASE/logs/catalina.out" >&2 || true
exit 1
