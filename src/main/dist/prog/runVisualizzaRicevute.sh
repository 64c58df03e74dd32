#!/bin/sh
# Ricevute > Genera PDF da riga di comando: ./runVisualizzaRicevute.sh (parametri in config/visualizzaMF.cfg)
# La riga JAVA_HOME e' aggiornata dal programma (File > Impostazioni).
export JAVA_HOME=
PROG=$(cd "$(dirname "$0")" && pwd)
BASE=$(cd "$PROG/.." && pwd)
# classi: target/classes (build) oppure il jar; librerie in lib/ (mvn package)
if [ -d "$BASE/classes" ]; then
	CP="$BASE/classes:$BASE/lib/*"
else
	CP="$BASE/*:$BASE/lib/*"
fi
JAVA=java
for J in "$JAVA_HOME/bin/java" "$JAVA_HOME/java"; do
	if [ -n "$JAVA_HOME" ] && [ -x "$J" ]; then
		JAVA="$J"
		break
	fi
done
exec "$JAVA" -cp "$CP" it.talvalix.telematici.multifile.RunVisualizzaRicevute
